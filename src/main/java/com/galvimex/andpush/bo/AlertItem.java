/*
 * Pairs a long id with an Alert for passing in a Parcel. The id is written first and the nested
 * Alert second, and the parcel constructor reads them back in that same order.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertItem implements Parcelable {

    /**
     * Parcelable implementation
     */
    public static final Parcelable.Creator<AlertItem> CREATOR = new AlertItemCreator();

    public final long id;
    public Alert alert;

    /**
     * Constructor with parcel
     */
    public AlertItem(Parcel in) {
        id = in.readLong();
        alert = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeParcelable(alert, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
