/*
 * Carries the details of one live audio broadcast: two stream addresses, a presenter, a picture, a
 * page url, a title, and start and end values. It is filled either from a JSON object using keys
 * such as "presentateur" and "titre", or from a Parcel. The Parcel constructor mirrors
 * writeToParcel field by field, alternating strings and longs in the same order.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class LiveAudio implements Parcelable {

    public final String streamStd;
    public final long start;
    public final String presenter;
    public final String streamHq;
    public final String picture;
    public final long end;
    public final String url;
    public final String title;

    public LiveAudio(JSONObject json) {
        streamStd = JsonUtils.getString(json, "stream_std");
        // start and end are kept as the raw longs from the feed; no unit conversion happens here.
        start = JsonUtils.getLong(json, "start");
        presenter = JsonUtils.getString(json, "presentateur");
        streamHq = JsonUtils.getString(json, "stream_hq");
        picture = JsonUtils.getString(json, "pic");
        end = JsonUtils.getLong(json, "end");
        url = JsonUtils.getString(json, "url");
        title = JsonUtils.getString(json, "titre");
    }

    /**
     * The read sequence string, long, string, string, string, long, string, string must match
     * writeToParcel exactly.
     */
    public LiveAudio(Parcel in) {
        streamStd = in.readString();
        start = in.readLong();
        presenter = in.readString();
        streamHq = in.readString();
        picture = in.readString();
        end = in.readLong();
        url = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamStd);
        dest.writeLong(start);
        dest.writeString(presenter);
        dest.writeString(streamHq);
        dest.writeString(picture);
        dest.writeLong(end);
        dest.writeString(url);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<LiveAudio> CREATOR = new LiveAudioCreator();
}
