/*
 * Rebuilds an EventBookingList from a Parcel through its Parcel constructor, and allocates
 * EventBookingList arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventBookingListCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventBookingList(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventBookingList[i];
    }

}
