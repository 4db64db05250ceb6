/*
 * Holds three alert on/off flags and carries them across a Parcel, writing each as an int 1 or 0
 * in the fixed order scores, lineups, periods that the Parcel constructor reads back in.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Alert implements Parcelable {
	public boolean scores = false;
	public boolean lineups = false;
	public boolean periods = false;

	public Alert() {

	}

	public Alert(Parcel in) {
		scores = in.readInt() == 1;
		lineups = in.readInt() == 1;
		periods = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(scores ? 1 : 0);
		dest.writeInt(lineups ? 1 : 0);
		dest.writeInt(periods ? 1 : 0);
	}

	public static final Creator<Alert> CREATOR = new AlertCreator();
}
