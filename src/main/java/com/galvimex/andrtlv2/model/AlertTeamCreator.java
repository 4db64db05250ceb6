/*
 * Rebuilds an AlertTeam from a Parcel through AlertTeam's Parcel constructor, and allocates
 * AlertTeam arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertTeamCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlertTeam(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AlertTeam[i];
    }

}
