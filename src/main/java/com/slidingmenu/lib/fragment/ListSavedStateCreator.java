/*
 * Parcelable creator that rebuilds SlidingListFragment.SavedState from a Parcel through its
 * constructor taking a Parcel and a byte, and allocates typed arrays of that state.
 */
package com.slidingmenu.lib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class ListSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new SlidingListFragment.SavedState(in, (byte) 0);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new SlidingListFragment.SavedState[size];
    }
}
