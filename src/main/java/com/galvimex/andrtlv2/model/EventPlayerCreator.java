/*
 * Rebuilds an EventPlayer from a Parcel through EventPlayer's Parcel constructor, and allocates
 * EventPlayer arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventPlayerCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventPlayer(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventPlayer[i];
    }

}
