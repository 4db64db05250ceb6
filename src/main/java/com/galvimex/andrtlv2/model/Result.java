package com.galvimex.andrtlv2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The matches of one round of a competition; key is the round's label in the feed.
 */
public class Result implements Parcelable {

    public final String key;

    public final ArrayList<Match> matches = new ArrayList<Match>();

    /**
     * A null array gives a round without matches.
     */
    public Result(Context context, String key, JSONArray matchesJson) {
        this.key = key;
        if (matchesJson != null) {
            for (int i = 0; i < matchesJson.length(); i++) {
                matches.add(new Match(context, matchesJson.optJSONObject(i)));
            }
        }
    }

    public Result(Parcel in) {
        key = in.readString();
        in.readList(matches, Match.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeList(matches);
    }

    public static final Parcelable.Creator<Result> CREATOR = new ResultCreator();
}
