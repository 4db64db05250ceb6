/*
 * Rebuilds an EventSubstitutionList from a Parcel through its Parcel constructor, and allocates
 * EventSubstitutionList arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventSubstitutionListCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventSubstitutionList(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventSubstitutionList[i];
    }

}
