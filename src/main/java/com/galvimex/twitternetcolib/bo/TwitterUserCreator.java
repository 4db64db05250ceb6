package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TwitterUser through its Parcel constructor and allocates typed arrays.
 */
final class TwitterUserCreator implements Parcelable.Creator<TwitterUser> {

    @Override
    public final TwitterUser createFromParcel(Parcel parcel) {
        return new TwitterUser(parcel);
    }

    @Override
    public final TwitterUser[] newArray(int i) {
        return new TwitterUser[i];
    }
}
