package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

/**
 * A link of a tweet (entities.urls): the short url as it stands in the text, the address it
 * leads to and the text shown in its place.
 */
public class UrlEntity implements Parcelable {

    public final String url;
    public final String expandedUrl;
    public final String displayUrl;

    public UrlEntity(JSONObject json) {
        url = JsonUtils.getString(json, "url");
        // Twitter leaves expanded_url null for a link it could not expand: the short url stands in.
        final String expanded = JsonUtils.getString(json, "expanded_url");
        expandedUrl = expanded != null ? expanded : url;
        final String display = JsonUtils.getString(json, "display_url");
        displayUrl = display != null ? display : url;
    }

    public UrlEntity(Parcel in) {
        url = in.readString();
        expandedUrl = in.readString();
        displayUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(expandedUrl);
        dest.writeString(displayUrl);
    }

    public static final Parcelable.Creator<UrlEntity> CREATOR = new UrlEntityCreator();
}
