/*
 * Rebuilds a LiveMatch from a Parcel through LiveMatch's Parcel constructor, and allocates
 * LiveMatch arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveMatchCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new LiveMatch(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LiveMatch[i];
    }

}
