/*
 * Describes one competition, read from a JSON object or a Parcel, together with a list of its
 * matches. The JSON constructor fills only the scalar fields and leaves matches empty for other
 * code to add to. The Parcel path carries both the scalars and the match list, and writeToParcel
 * and the Parcel constructor share one field order that ends with the list.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.b.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Competition implements Parcelable {
	public final int compId;
	public final boolean activeSp2k;
	public final String code;
	public final String country;
	public final long id;
	public final boolean grouped;
	public final String realName;
	public final boolean active;
	public final String countryIso2;
	public final int seasonId;
	public final String competitionName;
	public final int orderInComp;
	public final String seasonName;
	public final String live;
	public final int compOrder;

	/**
	 * The list reference is final but its contents are not: readList appends into it, and any
	 * caller can add or remove matches.
	 */
	public final ArrayList<Match> matches = new ArrayList<Match>();

	public Competition(JSONObject jsonObject) {
		// -1 is the fallback passed for each int field.
		compId = JsonUtils.getInt(jsonObject, "compid", -1);
		activeSp2k = JsonUtils.getBoolean(jsonObject, "active_sp2k");
		code = JsonUtils.getString(jsonObject, "code");
		country = JsonUtils.getString(jsonObject, "country");
		id = JsonUtils.getLong(jsonObject, "id");
		grouped = JsonUtils.getBoolean(jsonObject, "grouped");
		realName = JsonUtils.getString(jsonObject, "real_name");
		active = JsonUtils.getBoolean(jsonObject, "active");
		countryIso2 = JsonUtils.getString(jsonObject, "iso2");
		seasonId = JsonUtils.getInt(jsonObject, "saisonid", -1);
		competitionName = JsonUtils.getString(jsonObject, "cname");
		orderInComp = JsonUtils.getInt(jsonObject, "ordre_in_comp", -1);
		seasonName = JsonUtils.getString(jsonObject, "season_name");
		live = JsonUtils.getString(jsonObject, "live");
		compOrder = JsonUtils.getInt(jsonObject, "comp_ordre", -1);
	}

	public Competition(Parcel in) {
		compId = in.readInt();
		// Booleans travel as single bytes; only byte 1 reads back as true, matching the 1/0
		// written in writeToParcel.
		activeSp2k = in.readByte() == 1;
		code = in.readString();
		country = in.readString();
		id = in.readLong();
		grouped = in.readByte() == 1;
		realName = in.readString();
		active = in.readByte() == 1;
		countryIso2 = in.readString();
		seasonId = in.readInt();
		competitionName = in.readString();
		orderInComp = in.readInt();
		seasonName = in.readString();
		live = in.readString();
		compOrder = in.readInt();

		// Must stay last because writeToParcel writes the list after compOrder; Match's class
		// loader is passed so its elements can be recreated.
		in.readList(matches, Match.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(compId);
		dest.writeByte((byte) (activeSp2k ? 1 : 0));
		dest.writeString(code);
		dest.writeString(country);
		dest.writeLong(id);
		dest.writeByte((byte) (grouped ? 1 : 0));
		dest.writeString(realName);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeString(countryIso2);
		dest.writeInt(seasonId);
		dest.writeString(competitionName);
		dest.writeInt(orderInComp);
		dest.writeString(seasonName);
		dest.writeString(live);
		dest.writeInt(compOrder);

		dest.writeList(matches);
	}

	public static final Creator<Competition> CREATOR = new CompetitionCreator();

}
