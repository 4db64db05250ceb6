/*
 * Holds one team's alert settings, built from a JSON object or a Parcel and written back to a
 * Parcel, with value equality over every field. The JSON and Parcel paths both turn int flags into
 * booleans by testing for exactly 1. writeToParcel and the Parcel constructor must keep the same
 * field order: id, name, periods, scores, lineups, cards.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.b.JsonUtils;

import org.json.JSONObject;

public class AlertTeam implements Parcelable {
	public final String name;
	public final long id;
	public boolean lineups = false;
	public boolean periods = false;
	public boolean cards = false;
	public boolean scores = false;
	/**
	 * No JSON key sets selected and it is not written to the parcel, so instances from the JSON or
	 * Parcel constructors start with it false.
	 */
	public boolean selected = false;

	public AlertTeam(String name, long id, boolean lineups, boolean periods,
			boolean cards, boolean scores) {
		super();
		this.name = name;
		this.id = id;
		this.lineups = lineups;
		this.periods = periods;
		this.cards = cards;
		this.scores = scores;
		this.selected = false;
	}

	public AlertTeam(JSONObject teamObj) {
		id = JsonUtils.getLong(teamObj, "id");
		name = JsonUtils.getString(teamObj, "name");
		// Only the value 1 turns a flag on; a 0, any other number, or the -1 fallback passed here
		// all give false.
		periods = JsonUtils.getInt(teamObj, "periods", -1) == 1 ? true
				: false;
		scores = JsonUtils.getInt(teamObj, "scores", -1) == 1 ? true
				: false;
		lineups = JsonUtils.getInt(teamObj, "lineups", -1) == 1 ? true
				: false;
		cards = JsonUtils.getInt(teamObj, "cards", -1) == 1 ? true : false;

	}

	public AlertTeam(Parcel in) {
		id = in.readLong();
		name = in.readString();
		periods = in.readInt() == 1 ? true : false;
		scores = in.readInt() == 1 ? true : false;
		lineups = in.readInt() == 1 ? true : false;
		cards = in.readInt() == 1 ? true : false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(periods ? 1 : 0);
		dest.writeInt(scores ? 1 : 0);
		dest.writeInt(lineups ? 1 : 0);
		dest.writeInt(cards ? 1 : 0);
	}

	public static final Creator<AlertTeam> CREATOR = new AlertTeamCreator();

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits, as Long.hashCode does: for id 0x100000002 the high
		// word 1 is XORed into the low word 2, giving 3.
		result = prime * result + (int) (id ^ (id >>> 32));
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (cards ? 1231 : 1237);
		result = prime * result + (lineups ? 1231 : 1237);
		result = prime * result + (periods ? 1231 : 1237);
		result = prime * result + (scores ? 1231 : 1237);
		result = prime * result + (selected ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlertTeam other = (AlertTeam) obj;
		if (id != other.id)
			return false;
		if (cards != other.cards)
			return false;
		if (lineups != other.lineups)
			return false;
		if (periods != other.periods)
			return false;
		if (scores != other.scores)
			return false;
		if (selected != other.selected)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}
