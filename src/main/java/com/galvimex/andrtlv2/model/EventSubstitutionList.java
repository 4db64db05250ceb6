/*
 * Wraps a list of EventSubstitution objects so it can be passed in a Parcel as one value.
 * writeToParcel stores the list with writeList, and the Parcel constructor reads it back into a
 * new ArrayList.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventSubstitutionList implements Parcelable {

    public ArrayList<EventSubstitution> substitutions;

    public EventSubstitutionList(Parcel in) {
        substitutions = new ArrayList<EventSubstitution>();
        // The EventSubstitution class loader lets readList recreate each parceled substitution.
        in.readList(substitutions, EventSubstitution.class.getClassLoader());
    }

    public EventSubstitutionList(ArrayList<EventSubstitution> substitutions) {
        this.substitutions = substitutions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(substitutions);
    }

    public static final Parcelable.Creator<EventSubstitutionList> CREATOR = new EventSubstitutionListCreator();
}
