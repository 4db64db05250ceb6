package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.c;

/**
 * A Twitter user object, parsed from the API's JSON under the API's own keys. Twitter sends null
 * for some keys (url, time_zone, utc_offset): they give null or 0.
 */
public class TwitterUser implements Parcelable {

    public long id;
    public String idStr, name, screenName, location, description, url, lang, timeZone,
            createdAt, profileImageUrl, profileImageUrlHttps, profileBackgroundImageUrl,
            profileBackgroundImageUrlHttps, profileLinkColor, profileTextColor,
            profileSidebarBorderColor, profileBackgroundColor, profileSidebarFillColor;
    public int statusesCount, favouritesCount, followersCount, friendsCount, listedCount, utcOffset;
    public boolean defaultProfile, profileBackgroundTile, following, isProtected,
            contributorsEnabled, verified, defaultProfileImage, geoEnabled,
            followRequestSent, notifications, profileUseBackgroundImage,
            showAllInlineMedia, isTranslator;

    public TwitterUser(JSONObject json) {
        id = c.c(json, "id");
        idStr = c.b(json, "id_str");
        name = c.b(json, "name");
        screenName = c.b(json, "screen_name");
        location = c.b(json, "location");
        description = c.b(json, "description");
        url = c.b(json, "url");
        lang = c.b(json, "lang");
        timeZone = c.b(json, "time_zone");
        createdAt = c.b(json, "created_at");
        profileImageUrl = c.b(json, "profile_image_url");
        profileImageUrlHttps = c.b(json, "profile_image_url_https");
        profileBackgroundImageUrl = c.b(json, "profile_background_image_url");
        profileBackgroundImageUrlHttps = c.b(json, "profile_background_image_url_https");
        profileLinkColor = c.b(json, "profile_link_color");
        profileTextColor = c.b(json, "profile_text_color");
        profileSidebarBorderColor = c.b(json, "profile_sidebar_border_color");
        profileBackgroundColor = c.b(json, "profile_background_color");
        profileSidebarFillColor = c.b(json, "profile_sidebar_fill_color");
        statusesCount = c.a(json, "statuses_count", 0);
        favouritesCount = c.a(json, "favourites_count", 0);
        followersCount = c.a(json, "followers_count", 0);
        friendsCount = c.a(json, "friends_count", 0);
        listedCount = c.a(json, "listed_count", 0);
        utcOffset = c.a(json, "utc_offset", 0);
        defaultProfile = c.d(json, "default_profile");
        profileBackgroundTile = c.d(json, "profile_background_tile");
        following = c.d(json, "following");
        isProtected = c.d(json, "protected");
        contributorsEnabled = c.d(json, "contributors_enabled");
        verified = c.d(json, "verified");
        defaultProfileImage = c.d(json, "default_profile_image");
        geoEnabled = c.d(json, "geo_enabled");
        followRequestSent = c.d(json, "follow_request_sent");
        notifications = c.d(json, "notifications");
        profileUseBackgroundImage = c.d(json, "profile_use_background_image");
        showAllInlineMedia = c.d(json, "show_all_inline_media");
        isTranslator = c.d(json, "is_translator");
    }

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
        final boolean[] flags = new boolean[13];
        in.readBooleanArray(flags);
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeBooleanArray(new boolean[] {
            defaultProfile, profileBackgroundTile, following, isProtected, contributorsEnabled,
            verified, defaultProfileImage, geoEnabled, followRequestSent, notifications,
            profileUseBackgroundImage, showAllInlineMedia, isTranslator
        });
    }

    public static final Parcelable.Creator<TwitterUser> CREATOR = new TwitterUserCreator();
}
