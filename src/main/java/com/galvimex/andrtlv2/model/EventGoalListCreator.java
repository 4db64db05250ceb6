/*
 * Rebuilds an EventGoalList from a Parcel through its Parcel constructor, and allocates
 * EventGoalList arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventGoalListCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventGoalList(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventGoalList[i];
    }

}
