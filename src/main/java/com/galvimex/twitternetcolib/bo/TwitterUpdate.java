package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

/**
 * A tweet (status object of the API): its text with the links and media of its entities, its
 * author, and for a retweet the original tweet.
 */
public class TwitterUpdate implements Parcelable {

    /** created_at as the API writes it, e.g. "Wed Aug 27 13:08:45 +0000 2008". */
    private static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";

    public long id;
    public String text;
    /** Epoch milliseconds; 0 when created_at can't be read. */
    public long createdAt;
    public boolean favorited;
    public boolean retweeted;
    /** The API gives current_user_retweet when the signed-in user retweeted this tweet. */
    private boolean currentUserRetweet;
    public TwitterUser user;
    public TwitterUpdate retweetedStatus;
    public List<MediaEntity> mediaEntities = new ArrayList<MediaEntity>();
    public List<UrlEntity> urlEntities = new ArrayList<UrlEntity>();

    public TwitterUpdate(JSONObject json) {
        id = JsonUtils.getLong(json, "id");
        text = JsonUtils.getString(json, "text");
        try {
            createdAt = new SimpleDateFormat(DATE_FORMAT, Locale.US)
                    .parse(JsonUtils.getString(json, "created_at")).getTime();
        } catch (Exception e) {
            createdAt = 0;
        }
        favorited = JsonUtils.getBoolean(json, "favorited");
        retweeted = JsonUtils.getBoolean(json, "retweeted");
        currentUserRetweet = json.optJSONObject("current_user_retweet") != null;
        final JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            user = new TwitterUser(userJson);
        }
        final JSONObject retweetJson = json.optJSONObject("retweeted_status");
        if (retweetJson != null) {
            retweetedStatus = new TwitterUpdate(retweetJson);
        }
        final JSONObject entities = json.optJSONObject("entities");
        if (entities != null) {
            final JSONArray media = entities.optJSONArray("media");
            for (int i = 0; media != null && i < media.length(); i++) {
                mediaEntities.add(new MediaEntity(media.optJSONObject(i)));
            }
            final JSONArray urls = entities.optJSONArray("urls");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                urlEntities.add(new UrlEntity(urls.optJSONObject(i)));
            }
        }
    }

    public TwitterUpdate(Parcel in) {
        id = in.readLong();
        text = in.readString();
        createdAt = in.readLong();
        final boolean[] flags = new boolean[3];
        in.readBooleanArray(flags);
        favorited = flags[0];
        retweeted = flags[1];
        currentUserRetweet = flags[2];
        user = in.readParcelable(TwitterUser.class.getClassLoader());
        retweetedStatus = in.readParcelable(TwitterUpdate.class.getClassLoader());
        in.readTypedList(mediaEntities, MediaEntity.CREATOR);
        in.readTypedList(urlEntities, UrlEntity.CREATOR);
    }

    /**
     * True when the signed-in user retweeted it: retweeted as the API gave it or as set after a
     * retweet, or current_user_retweet.
     */
    public boolean isRetweetedByUser() {
        return retweeted || currentUserRetweet;
    }

    /**
     * Parses an array of status objects, as the timelines give.
     */
    public static ArrayList<TwitterUpdate> parseList(JSONArray json) {
        final ArrayList<TwitterUpdate> updates = new ArrayList<TwitterUpdate>();
        for (int i = 0; i < json.length(); i++) {
            updates.add(new TwitterUpdate(json.optJSONObject(i)));
        }
        return updates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(text);
        dest.writeLong(createdAt);
        dest.writeBooleanArray(new boolean[] {favorited, retweeted, currentUserRetweet});
        dest.writeParcelable(user, flags);
        dest.writeParcelable(retweetedStatus, flags);
        dest.writeTypedList(mediaEntities);
        dest.writeTypedList(urlEntities);
    }

    public static final Parcelable.Creator<TwitterUpdate> CREATOR = new TwitterUpdateCreator();
}
