/*
 * Wraps a list of EventBooking objects so the whole list can be passed as one Parcelable.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventBookingList implements Parcelable {
	public ArrayList<EventBooking> bookings = new ArrayList<EventBooking>();

	public EventBookingList(Parcel in) {
		in.readList(bookings, EventBooking.class.getClassLoader());
	}

    /**
     * Stores the caller's list itself rather than a copy, so later changes to either are shared.
     */
    public EventBookingList(ArrayList<EventBooking> bookings) {
        this.bookings = bookings;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(bookings);
	}

	public static final Creator<EventBookingList> CREATOR = new EventBookingListCreator();
}
