package com.galvimex.andrtlv2.bubblev2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of one bubble, known by its id. A subclass writes its own fields after the id and reads
 * them back in the same order.
 */
public abstract class Bubble implements Parcelable {

    private final long mId;

    public Bubble(long id) {
        mId = id;
    }

    protected Bubble(Parcel in) {
        mId = in.readLong();
    }

    public long getId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
    }
}
