/*
 * Rebuilds an EventBooking from a Parcel through EventBooking's Parcel constructor, and allocates
 * EventBooking arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventBookingCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventBooking(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventBooking[i];
    }

}
