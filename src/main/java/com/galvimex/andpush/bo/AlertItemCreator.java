/*
 * Rebuilds AlertItem objects from a Parcel through the AlertItem parcel constructor, and allocates
 * typed arrays for the Parcelable framework.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Creator to implement parcelable
 * 
 */
final class AlertItemCreator implements Parcelable.Creator<AlertItem> {
    @Override
    public final AlertItem createFromParcel(final Parcel source) {
        return new AlertItem(source);
    }

    @Override
    public final AlertItem[] newArray(final int size) {
        return new AlertItem[size];
    }
}
