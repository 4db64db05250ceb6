package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MediaEntity through its Parcel constructor and allocates typed arrays.
 */
final class MediaEntityCreator implements Parcelable.Creator<MediaEntity> {

    @Override
    public final MediaEntity createFromParcel(Parcel parcel) {
        return new MediaEntity(parcel);
    }

    @Override
    public final MediaEntity[] newArray(int i) {
        return new MediaEntity[i];
    }
}
