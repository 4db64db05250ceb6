/*
 * Rebuilds a Match from a Parcel through Match's Parcel constructor, and allocates Match arrays of
 * the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Match(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Match[i];
    }

}
