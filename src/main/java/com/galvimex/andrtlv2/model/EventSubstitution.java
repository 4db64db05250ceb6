/*
 * Describes one substitution in a match: the team, period and time, plus the player going off and
 * the player coming on as nested EventPlayer objects. It can be built from a JSON object or
 * restored from a Parcel written by writeToParcel, and both paths fill the same final fields in a
 * fixed order. Numeric fields without a value in the JSON fall back to -1.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class EventSubstitution extends EventBase implements Parcelable {

    public final int subOn;
    public final long matchId;
    public final int time;
    public final int substitutePosition;
    public final String reason;
    public final long teamId;
    public final int period;
    public final int subOff;
    public final EventPlayer playerOff;
    public final EventPlayer playerOn;


    /**
     * Unlike the other JsonUtils reads, the two nested player lookups use getJSONObject, which
     * throws JSONException when "Suboff" or "Subon" is missing or not an object, so the whole
     * substitution fails to build.
     */
    public EventSubstitution(JSONObject json) throws JSONException {
        subOn = JsonUtils.getInt(json, "subon", -1);
        matchId = JsonUtils.getLong(json, "fk_match_id");
        time = JsonUtils.getInt(json, "time", -1);
        substitutePosition = JsonUtils.getInt(json, "substituteposition", -1);
        reason = JsonUtils.getString(json, "reason");
        teamId = JsonUtils.getLong(json, "fk_team_id");
        period = JsonUtils.getInt(json, "period", -1);
        subOff = JsonUtils.getInt(json, "suboff", -1);
        // The capitalised keys "Suboff" and "Subon" hold the nested player objects, while the
        // lower-case "suboff" and "subon" read above hold plain ints.
        playerOff = new EventPlayer(json.getJSONObject("Suboff"));
        playerOn = new EventPlayer(json.getJSONObject("Subon"));
    }

    public EventSubstitution(Parcel in) {
        subOn = in.readInt();
        matchId = in.readLong();
        time = in.readInt();
        substitutePosition = in.readInt();
        reason = in.readString();
        teamId = in.readLong();
        period = in.readInt();
        subOff = in.readInt();
        // Each nested player is read with readParcelable, which needs the EventPlayer class loader
        // and expects the same order as the two writeParcelable calls: off first, then on.
        playerOff = in.readParcelable(EventPlayer.class.getClassLoader());
        playerOn = in.readParcelable(EventPlayer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subOn);
        dest.writeLong(matchId);
        dest.writeInt(time);
        dest.writeInt(substitutePosition);
        dest.writeString(reason);
        dest.writeLong(teamId);
        dest.writeInt(period);
        dest.writeInt(subOff);
        // The flags received here are passed on to the nested players' writeParcelable calls.
        dest.writeParcelable(playerOff, flags);
        dest.writeParcelable(playerOn, flags);
    }

    public static final Parcelable.Creator<EventSubstitution> CREATOR = new EventSubstitutionCreator();

}
