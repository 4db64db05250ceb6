/*
 * Records one goal in a match, built from a JSON object or a Parcel, with the scorer held as a
 * nested EventPlayer. The two score fields come from the keys s1 and s2 and default to -1.
 * writeToParcel and the Parcel constructor share one order, score2 before score1, so changing that
 * order on one side alone would swap the two scores.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.b.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventGoal extends EventBase implements Parcelable {
	public final long matchId;
    public final int time;
    public final int score2;
    public final int score1;
    public final long teamId;
    public final long playerId;
    public final String type;
    public final String period;
    public final EventPlayer player;

    public EventGoal(JSONObject jsonObject) throws JSONException {
		matchId = JsonUtils.getLong(jsonObject, "fk_match_id");
        time = JsonUtils.getInt(jsonObject, "time", -1);
        score2 = JsonUtils.getInt(jsonObject, "s2", -1);
        score1 = JsonUtils.getInt(jsonObject, "s1", -1);
        teamId = JsonUtils.getLong(jsonObject, "fk_team_id");
        playerId = JsonUtils.getLong(jsonObject, "fk_player_id");
        type = JsonUtils.getString(jsonObject, "type");
        period = JsonUtils.getString(jsonObject, "period");
        // Throws JSONException when Player is absent or not an object, so the goal is not created.
        player = new EventPlayer(jsonObject.getJSONObject("Player"));

	}

	public EventGoal(Parcel in) {
		matchId = in.readLong();
        time = in.readInt();
        score2 = in.readInt();
        score1 = in.readInt();
        teamId = in.readLong();
        playerId = in.readLong();
        type = in.readString();
        period = in.readString();
        // The player comes last in both directions; readParcelable uses EventPlayer's class loader
        // to rebuild it.
        player = in.readParcelable(EventPlayer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(matchId);
        dest.writeInt(time);
        dest.writeInt(score2);
        dest.writeInt(score1);
        dest.writeLong(teamId);
        dest.writeLong(playerId);
        dest.writeString(type);
        dest.writeString(period);
        dest.writeParcelable(player, flags);
    }

	public static final Creator<EventGoal> CREATOR = new EventGoalCreator();
}
