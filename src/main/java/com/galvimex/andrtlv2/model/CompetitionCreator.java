/*
 * Rebuilds a Competition from a Parcel through Competition's Parcel constructor, and allocates
 * Competition arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetitionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Competition(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Competition[i];
    }

}
