/*
 * Rebuilds a LiveAudio from a Parcel through LiveAudio's Parcel constructor, and allocates
 * LiveAudio arrays of the requested length.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveAudioCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new LiveAudio(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LiveAudio[i];
    }

}
