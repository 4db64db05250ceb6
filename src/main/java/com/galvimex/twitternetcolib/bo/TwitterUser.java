/*
 * Holds one Twitter user as public fields, filled either from the API's JSON user object or from a
 * Parcel. Both paths set the same fields. writeToParcel and the Parcel constructor must keep one
 * shared order: a long, eighteen strings, six ints, then thirteen booleans packed into one array.
 * The Parcel form is what lets a user travel inside bundles, for example as the author of a
 * TwitterUpdate. CREATOR, through TwitterUserCreator, feeds the Parcel constructor.
 */
package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

/**
 * A Twitter user object, parsed from the API's JSON under the API's own keys. Twitter sends null
 * for some keys (url, time_zone, utc_offset): they give null or 0.
 */
public class TwitterUser implements Parcelable {

    /**
     * The numeric user id, read with getLong. idStr below carries the same id as the API's text
     * form.
     */
    public long id;
    /**
     * Strings copied unchanged from the JSON; the colour fields hold whatever text the API sends
     * for them.
     */
    public String idStr, name, screenName, location, description, url, lang, timeZone,
            createdAt, profileImageUrl, profileImageUrlHttps, profileBackgroundImageUrl,
            profileBackgroundImageUrlHttps, profileLinkColor, profileTextColor,
            profileSidebarBorderColor, profileBackgroundColor, profileSidebarFillColor;
    /**
     * Counters and utcOffset; each one falls back to 0 when the JSON gives no usable number.
     */
    public int statusesCount, favouritesCount, followersCount, friendsCount, listedCount, utcOffset;
    /**
     * Flags read from the JSON. In a Parcel they travel together as one boolean array rather than
     * one by one.
     */
    public boolean defaultProfile, profileBackgroundTile, following, isProtected,
            contributorsEnabled, verified, defaultProfileImage, geoEnabled,
            followRequestSent, notifications, profileUseBackgroundImage,
            showAllInlineMedia, isTranslator;

    /**
     * Maps each field to its snake_case API key, so "screen_name" fills screenName and "protected"
     * fills isProtected.
     */
    public TwitterUser(JSONObject json) {
        id = JsonUtils.getLong(json, "id");
        idStr = JsonUtils.getString(json, "id_str");
        name = JsonUtils.getString(json, "name");
        screenName = JsonUtils.getString(json, "screen_name");
        location = JsonUtils.getString(json, "location");
        description = JsonUtils.getString(json, "description");
        url = JsonUtils.getString(json, "url");
        lang = JsonUtils.getString(json, "lang");
        timeZone = JsonUtils.getString(json, "time_zone");
        createdAt = JsonUtils.getString(json, "created_at");
        profileImageUrl = JsonUtils.getString(json, "profile_image_url");
        profileImageUrlHttps = JsonUtils.getString(json, "profile_image_url_https");
        profileBackgroundImageUrl = JsonUtils.getString(json, "profile_background_image_url");
        profileBackgroundImageUrlHttps = JsonUtils.getString(json, "profile_background_image_url_https");
        profileLinkColor = JsonUtils.getString(json, "profile_link_color");
        profileTextColor = JsonUtils.getString(json, "profile_text_color");
        profileSidebarBorderColor = JsonUtils.getString(json, "profile_sidebar_border_color");
        profileBackgroundColor = JsonUtils.getString(json, "profile_background_color");
        profileSidebarFillColor = JsonUtils.getString(json, "profile_sidebar_fill_color");
        // The explicit 0 is the fallback, so a missing or null count reads as 0 rather than
        // failing the parse.
        statusesCount = JsonUtils.getInt(json, "statuses_count", 0);
        favouritesCount = JsonUtils.getInt(json, "favourites_count", 0);
        followersCount = JsonUtils.getInt(json, "followers_count", 0);
        friendsCount = JsonUtils.getInt(json, "friends_count", 0);
        listedCount = JsonUtils.getInt(json, "listed_count", 0);
        utcOffset = JsonUtils.getInt(json, "utc_offset", 0);
        defaultProfile = JsonUtils.getBoolean(json, "default_profile");
        profileBackgroundTile = JsonUtils.getBoolean(json, "profile_background_tile");
        following = JsonUtils.getBoolean(json, "following");
        isProtected = JsonUtils.getBoolean(json, "protected");
        contributorsEnabled = JsonUtils.getBoolean(json, "contributors_enabled");
        verified = JsonUtils.getBoolean(json, "verified");
        defaultProfileImage = JsonUtils.getBoolean(json, "default_profile_image");
        geoEnabled = JsonUtils.getBoolean(json, "geo_enabled");
        followRequestSent = JsonUtils.getBoolean(json, "follow_request_sent");
        notifications = JsonUtils.getBoolean(json, "notifications");
        profileUseBackgroundImage = JsonUtils.getBoolean(json, "profile_use_background_image");
        showAllInlineMedia = JsonUtils.getBoolean(json, "show_all_inline_media");
        isTranslator = JsonUtils.getBoolean(json, "is_translator");
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving, adding or dropping a
     * read without the matching write shifts every later value.
     */
    public TwitterUser(Parcel in) {
        id = in.readLong();
        idStr = in.readString();
        name = in.readString();
        screenName = in.readString();
        location = in.readString();
        description = in.readString();
        url = in.readString();
        lang = in.readString();
        timeZone = in.readString();
        createdAt = in.readString();
        profileImageUrl = in.readString();
        profileImageUrlHttps = in.readString();
        profileBackgroundImageUrl = in.readString();
        profileBackgroundImageUrlHttps = in.readString();
        profileLinkColor = in.readString();
        profileTextColor = in.readString();
        profileSidebarBorderColor = in.readString();
        profileBackgroundColor = in.readString();
        profileSidebarFillColor = in.readString();
        statusesCount = in.readInt();
        favouritesCount = in.readInt();
        followersCount = in.readInt();
        friendsCount = in.readInt();
        listedCount = in.readInt();
        utcOffset = in.readInt();
        // The array length must stay equal to the 13 flags written by writeToParcel, because
        // Parcel.readBooleanArray rejects an array whose length differs from the stored one.
        final boolean[] flags = new boolean[13];
        in.readBooleanArray(flags);
        // The index order mirrors the array literal in writeToParcel, so index 3 is isProtected on
        // both sides.
        defaultProfile = flags[0];
        profileBackgroundTile = flags[1];
        following = flags[2];
        isProtected = flags[3];
        contributorsEnabled = flags[4];
        verified = flags[5];
        defaultProfileImage = flags[6];
        geoEnabled = flags[7];
        followRequestSent = flags[8];
        notifications = flags[9];
        profileUseBackgroundImage = flags[10];
        showAllInlineMedia = flags[11];
        isTranslator = flags[12];
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field; the flags argument is
        // not used.
        dest.writeLong(id);
        dest.writeString(idStr);
        dest.writeString(name);
        dest.writeString(screenName);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(lang);
        dest.writeString(timeZone);
        dest.writeString(createdAt);
        dest.writeString(profileImageUrl);
        dest.writeString(profileImageUrlHttps);
        dest.writeString(profileBackgroundImageUrl);
        dest.writeString(profileBackgroundImageUrlHttps);
        dest.writeString(profileLinkColor);
        dest.writeString(profileTextColor);
        dest.writeString(profileSidebarBorderColor);
        dest.writeString(profileBackgroundColor);
        dest.writeString(profileSidebarFillColor);
        dest.writeInt(statusesCount);
        dest.writeInt(favouritesCount);
        dest.writeInt(followersCount);
        dest.writeInt(friendsCount);
        dest.writeInt(listedCount);
        dest.writeInt(utcOffset);
        // The thirteen booleans go as one array, so they are written with a single call and read
        // back with a single call.
        dest.writeBooleanArray(new boolean[] {
            defaultProfile, profileBackgroundTile, following, isProtected, contributorsEnabled,
            verified, defaultProfileImage, geoEnabled, followRequestSent, notifications,
            profileUseBackgroundImage, showAllInlineMedia, isTranslator
        });
    }

    /**
     * Android looks up this static CREATOR field to rebuild TwitterUser objects and arrays of them
     * from a Parcel.
     */
    public static final Parcelable.Creator<TwitterUser> CREATOR = new TwitterUserCreator();
}
