/*
 * Rebuilds an EventSubstitution from a Parcel through its Parcel constructor, and allocates
 * EventSubstitution arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventSubstitutionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventSubstitution(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventSubstitution[i];
    }

}
