/*
 * Rebuilds a Ranking from a Parcel through Ranking's Parcel constructor, and allocates Ranking
 * arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RankingCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Ranking(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Ranking[i];
    }

}
