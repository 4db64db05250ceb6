/*
 * Holds one bubble's state, which is the match it stands for plus an event count shown as a badge.
 * It parcels both after the base bubble's fields and reads them back in that same order. There are
 * no setters, so the service changes a count by building a new bubble with the same id.
 */
package com.galvimex.andrtlv2.bubbleimpl;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.bubblev2.Bubble;

public class ClubsBubble extends Bubble {

    private Match mMatch;
    private int mEventsCount;

    public ClubsBubble(long id, Match match) {
        // A bubble built without a count starts at zero events, which hides its badge.
        this(id, match, 0);
    }

    public ClubsBubble(long id, Match match, int eventsCount) {
        super(id);
        mMatch = match;
        mEventsCount = eventsCount;
    }

    protected ClubsBubble(Parcel in) {
        super(in);
        mMatch = in.readParcelable(Match.class.getClassLoader());
        mEventsCount = in.readInt();
    }

    public Match getMatch() {
        return mMatch;
    }

    public int getEventsCount() {
        return mEventsCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mMatch, flags);
        dest.writeInt(mEventsCount);
    }

    public static Parcelable.Creator<ClubsBubble> CREATOR = new Parcelable.Creator<ClubsBubble>() {
        @Override
        public ClubsBubble createFromParcel(Parcel in) {
            return new ClubsBubble(in);
        }

        @Override
        public ClubsBubble[] newArray(int size) {
            return new ClubsBubble[size];
        }
    };
}
