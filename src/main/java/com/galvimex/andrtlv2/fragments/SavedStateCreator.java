/*
 * Acts as the Parcelable creator for CustomSlidingExpandableListFragment.SavedState: it rebuilds
 * one state from a parcel and allocates typed arrays of it when saved state is restored.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new CustomSlidingExpandableListFragment.SavedState(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(final int length) {
        return new CustomSlidingExpandableListFragment.SavedState[length];
    }
}
