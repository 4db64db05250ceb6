package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

/**
 * A media of a tweet (entities.media): its short url in the text, the page it leads to, the text
 * shown in its place and, for a photo, the image address.
 */
public class MediaEntity extends UrlEntity {

    public final String mediaUrl;
    public final String type;

    public MediaEntity(JSONObject json) {
        super(json);
        mediaUrl = JsonUtils.getString(json, "media_url");
        type = JsonUtils.getString(json, "type");
    }

    public MediaEntity(Parcel in) {
        super(in);
        mediaUrl = in.readString();
        type = in.readString();
    }

    public boolean isPhoto() {
        return "photo".equals(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mediaUrl);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<MediaEntity> CREATOR = new MediaEntityCreator();
}
