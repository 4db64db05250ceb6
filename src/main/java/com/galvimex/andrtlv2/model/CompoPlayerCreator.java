/*
 * Rebuilds a CompoPlayer from a Parcel through CompoPlayer's Parcel constructor, and allocates
 * CompoPlayer arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompoPlayerCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CompoPlayer(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CompoPlayer[i];
    }

}
