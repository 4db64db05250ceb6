/*
 * Rebuilds Versions objects from a Parcel through the Versions parcel constructor, and allocates
 * typed Versions arrays for the Parcelable framework.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Creator to implement parcelable
 * 
 */
final class VersionsCreator implements Parcelable.Creator<Versions> {
    @Override
    public final Versions createFromParcel(final Parcel source) {
        return new Versions(source);
    }

    @Override
    public final Versions[] newArray(final int size) {
        return new Versions[size];
    }
}
