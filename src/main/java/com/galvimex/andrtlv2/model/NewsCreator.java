/*
 * Rebuilds a News item from a Parcel through News's Parcel constructor, and allocates News arrays
 * of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new News(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new News[i];
    }

}
