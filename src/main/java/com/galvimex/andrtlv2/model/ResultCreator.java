/*
 * Rebuilds a Result from a Parcel through Result's Parcel constructor, and allocates Result arrays
 * of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Result(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Result[i];
    }

}
