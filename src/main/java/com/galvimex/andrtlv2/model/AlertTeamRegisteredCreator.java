/*
 * Rebuilds an AlertTeamRegistered from a Parcel through its Parcel constructor, and allocates
 * AlertTeamRegistered arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertTeamRegisteredCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlertTeamRegistered(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AlertTeamRegistered[i];
    }

}
