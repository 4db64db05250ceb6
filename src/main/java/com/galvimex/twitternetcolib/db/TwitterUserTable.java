package com.galvimex.twitternetcolib.db;

/**
 * The accounts signed in on this device: one row per Twitter user, keyed by its id, with the
 * user object's fields under the API's keys and the account's token.
 */
public final class TwitterUserTable {

    public static final String NAME = "TwitterUser";

    public static final String[] PROJECTION = {
        "id", "id_str", "name", "screen_name", "location", "description", "url", "lang",
        "time_zone", "utc_offset", "created_at", "protected", "verified", "following",
        "follow_request_sent", "notifications", "contributors_enabled", "geo_enabled",
        "is_translator", "show_all_inline_media", "default_profile", "default_profile_image",
        "statuses_count", "favourites_count", "followers_count", "friends_count", "listed_count",
        "profile_image_url", "profile_image_url_https", "profile_background_image_url",
        "profile_background_image_url_https", "profile_background_tile",
        "profile_use_background_image", "profile_link_color", "profile_text_color",
        "profile_sidebar_border_color", "profile_background_color", "profile_sidebar_fill_color",
        "TWITTERUSER_OAUTH_TOKEN", "TWITTERUSER_OAUTH_TOKEN_SECRET"
    };

    static String createSql() {
        final StringBuilder sql = new StringBuilder("CREATE TABLE " + NAME + " (id INTEGER PRIMARY KEY");
        for (int i = 1; i < PROJECTION.length; i++) {
            sql.append(", ").append(PROJECTION[i]);
        }
        return sql.append(")").toString();
    }
}
