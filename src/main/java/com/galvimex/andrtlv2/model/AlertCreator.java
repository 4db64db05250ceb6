/*
 * Rebuilds an Alert from a Parcel through Alert's Parcel constructor, and allocates Alert arrays
 * of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Alert(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Alert[i];
    }

}
