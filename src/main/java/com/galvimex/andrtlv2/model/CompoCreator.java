/*
 * Rebuilds a Compo from a Parcel through Compo's Parcel constructor, and allocates Compo arrays of
 * the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Compo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Compo[i];
    }

}
