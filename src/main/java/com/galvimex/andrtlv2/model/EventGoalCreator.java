/*
 * Rebuilds an EventGoal from a Parcel through EventGoal's Parcel constructor, and allocates
 * EventGoal arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EventGoalCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventGoal(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventGoal[i];
    }

}
