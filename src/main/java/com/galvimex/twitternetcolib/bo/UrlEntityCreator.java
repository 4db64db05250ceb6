package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a UrlEntity through its Parcel constructor and allocates typed arrays.
 */
final class UrlEntityCreator implements Parcelable.Creator<UrlEntity> {

    @Override
    public final UrlEntity createFromParcel(Parcel parcel) {
        return new UrlEntity(parcel);
    }

    @Override
    public final UrlEntity[] newArray(int i) {
        return new UrlEntity[i];
    }
}
