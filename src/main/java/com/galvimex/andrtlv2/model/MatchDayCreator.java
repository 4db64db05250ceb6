/*
 * Rebuilds a MatchDay from a Parcel through MatchDay's Parcel constructor, and allocates MatchDay
 * arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchDayCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MatchDay(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MatchDay[i];
    }

}
