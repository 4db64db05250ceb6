/*
 * Rebuilds a NewsMedia from a Parcel through NewsMedia's Parcel constructor, and allocates
 * NewsMedia arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsMediaCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NewsMedia(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NewsMedia[i];
    }

}
