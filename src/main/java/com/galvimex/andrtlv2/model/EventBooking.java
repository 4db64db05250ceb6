/*
 * Records one card event in a match, built from a JSON object or a Parcel, with the booked player
 * held as a nested EventPlayer. The JSON and Parcel paths fill the same nine final fields. The
 * Parcel constructor reads them in exactly the order writeToParcel writes them, ending with the
 * nested player.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.b.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBooking extends EventBase implements Parcelable {
	public final String cardType;
	public final long matchId;
	public final int time;
	public final String reason;
	public final String card;
	public final long teamId;
	public final long playerId;
	public final String period;
	public final EventPlayer player;

	public EventBooking(JSONObject jsonObject) throws JSONException {
		cardType = JsonUtils.getString(jsonObject, "cardtype");
		matchId = JsonUtils.getLong(jsonObject, "fk_match_id");
		time = JsonUtils.getInt(jsonObject, "time", -1);
		reason = JsonUtils.getString(jsonObject, "reason");
		card = JsonUtils.getString(jsonObject, "card");
		teamId = JsonUtils.getLong(jsonObject, "fk_team_id");
		playerId = JsonUtils.getLong(jsonObject, "fk_player_id");
		period = JsonUtils.getString(jsonObject, "period");
		// getJSONObject throws JSONException if the Player key is missing or not an object, so a
		// booking without a player cannot be built from JSON.
		player = new EventPlayer(jsonObject.getJSONObject("Player"));
	}

	public EventBooking(Parcel in) {
		cardType = in.readString();
		matchId = in.readLong();
		time = in.readInt();
		reason = in.readString();
		card = in.readString();
		teamId = in.readLong();
		playerId = in.readLong();
		period = in.readString();
		player = in.readParcelable(EventPlayer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardType);
		dest.writeLong(matchId);
		dest.writeInt(time);
		dest.writeString(reason);
		dest.writeString(card);
		dest.writeLong(teamId);
		dest.writeLong(playerId);
		dest.writeString(period);
		// The player is written with its class name, so readParcelable can recreate it with
		// EventPlayer's class loader.
		dest.writeParcelable(player, flags);
	}

	public static final Creator<EventBooking> CREATOR = new EventBookingCreator();
}
