package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TwitterUpdate through its Parcel constructor and allocates typed arrays.
 */
final class TwitterUpdateCreator implements Parcelable.Creator<TwitterUpdate> {

    @Override
    public final TwitterUpdate createFromParcel(Parcel parcel) {
        return new TwitterUpdate(parcel);
    }

    @Override
    public final TwitterUpdate[] newArray(int i) {
        return new TwitterUpdate[i];
    }
}
