/*
 * Pairs two CompoPlayer slots, either of which may be null, and copies them through a Parcel in
 * the order first, second.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Compo implements Parcelable {
	public CompoPlayer firstPlayer = null;
	public CompoPlayer secondPlayer = null;

	public Compo() {
	}

	public Compo(Parcel in) {
		firstPlayer = in.readParcelable(CompoPlayer.class.getClassLoader());
		secondPlayer = in.readParcelable(CompoPlayer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable accepts null and readParcelable then returns null, so an empty slot
		// survives the round trip.
		dest.writeParcelable(firstPlayer, flags);
		dest.writeParcelable(secondPlayer, flags);
	}

	public static final Creator<Compo> CREATOR = new CompoCreator();
}
