/*
 * Identifies one live match by its uid, the two team ids and an event count, read from a JSON
 * object or from a Parcel. writeToParcel and the Parcel constructor handle the fields in the same
 * order: uid, team2, team1, count.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class LiveMatch implements Parcelable {

    public final long uid;
    public final long team2Id;
    public final long team1Id;
    public final int nbEvents;

    public LiveMatch(JSONObject json) {
        uid = JsonUtils.getLong(json, "uid");
        team2Id = JsonUtils.getLong(json, "t2");
        team1Id = JsonUtils.getLong(json, "t1");
        // A missing nbEvents key gives -1, so -1 means the feed had no count.
        nbEvents = JsonUtils.getInt(json, "nbEvents", -1);
    }

    public LiveMatch(Parcel in) {
        uid = in.readLong();
        team2Id = in.readLong();
        team1Id = in.readLong();
        nbEvents = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        // team2Id is written before team1Id; the Parcel constructor reads them in that same order.
        dest.writeLong(team2Id);
        dest.writeLong(team1Id);
        dest.writeInt(nbEvents);
    }

    public static final Parcelable.Creator<LiveMatch> CREATOR = new LiveMatchCreator();

}
