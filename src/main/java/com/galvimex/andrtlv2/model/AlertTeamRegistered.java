/*
 * Holds one registered team alert as read from a JSON object, keeping its flags as raw ints rather
 * than booleans, and can be copied through a Parcel. Every field is final and set once by either
 * constructor. writeToParcel writes the fields in the same order the Parcel constructor reads
 * them, so a new field must go at the same position in both.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.b.JsonUtils;

import org.json.JSONObject;

public class AlertTeamRegistered implements Parcelable {
	public final long indate;
	public final long userId;
	public final long id;
	public final int periods;
	public final int scores;
	public final int token;
	public final String bundle;
	public final String language;
	public final int lineups;
	public final long teamId;
	public final String teamName;
	public final int cards;

	public AlertTeamRegistered(JSONObject json) {
		indate = JsonUtils.getLong(json, "indate");
		userId = JsonUtils.getLong(json, "uid");
		id = JsonUtils.getLong(json, "id");
		// Int fields keep the value as given, with -1 passed as the fallback, so a value other
		// than 0 or 1 is kept rather than folded into false as AlertTeam does.
		periods = JsonUtils.getInt(json, "periods", -1);
		scores = JsonUtils.getInt(json, "scores", -1);
		token = JsonUtils.getInt(json, "token", -1);
		bundle = JsonUtils.getString(json, "bundle");
		language = JsonUtils.getString(json, "lng");
		lineups = JsonUtils.getInt(json, "lineups", -1);
		teamId = JsonUtils.getLong(json, "tid");
		teamName = JsonUtils.getString(json, "nom");
		cards = JsonUtils.getInt(json, "cards", -1);
	}

	public AlertTeamRegistered(Parcel in) {
		indate = in.readLong();
		userId = in.readLong();
		id = in.readLong();
		periods = in.readInt();
		scores = in.readInt();
		token = in.readInt();
		bundle = in.readString();
		language = in.readString();
		lineups = in.readInt();
		teamId = in.readLong();
		teamName = in.readString();
		cards = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(indate);
		dest.writeLong(userId);
		dest.writeLong(id);
		dest.writeInt(periods);
		dest.writeInt(scores);
		dest.writeInt(token);
		dest.writeString(bundle);
		dest.writeString(language);
		dest.writeInt(lineups);
		dest.writeLong(teamId);
		dest.writeString(teamName);
		dest.writeInt(cards);
	}

	public static final Creator<AlertTeamRegistered> CREATOR = new AlertTeamRegisteredCreator();

}
