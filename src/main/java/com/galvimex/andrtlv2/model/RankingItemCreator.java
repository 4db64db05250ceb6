/*
 * Rebuilds a RankingItem from a Parcel through RankingItem's Parcel constructor, and allocates
 * RankingItem arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RankingItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RankingItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new RankingItem[i];
    }

}
