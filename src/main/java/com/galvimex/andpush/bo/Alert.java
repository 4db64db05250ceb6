/*
 * Holds four alert flags: periods, scores, lineups and cards. Each flag crosses a Parcel as one
 * int, 1 for true and 0 for false. The parcel constructor must read them in the same order that
 * writeToParcel writes them.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class Alert implements Parcelable {

    /**
     * Parcelable implementation
     */
    public static final Parcelable.Creator<Alert> CREATOR = new AlertCreator();

    public boolean periods = false;
    public boolean scores = false;
    public boolean lineups = false;
    public boolean cards = false;

    public Alert() {
    }

    /**
     * Constructor with parcel
     */
    public Alert(Parcel in) {
        // Any int other than 1 reads back as false.
        periods = in.readInt() == 1;
        scores = in.readInt() == 1;
        lineups = in.readInt() == 1;
        cards = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(periods ? 1 : 0);
        out.writeInt(scores ? 1 : 0);
        out.writeInt(lineups ? 1 : 0);
        out.writeInt(cards ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
