/*
 * Lets Android rebuild Alert objects from a Parcel, by handing the parcel to Alert's parcel
 * constructor, and allocate arrays of them.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Creator to implement parcelable
 * 
 */
final class AlertCreator implements Parcelable.Creator<Alert> {

    @Override
    public final Alert createFromParcel(final Parcel source) {
        return new Alert(source);
    }

    @Override
    public final Alert[] newArray(final int size) {
        return new Alert[size];
    }
}
