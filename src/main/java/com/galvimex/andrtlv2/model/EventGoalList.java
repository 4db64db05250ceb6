/*
 * Wraps a list of EventGoal objects so the whole list can travel in a Parcel, with writeToParcel
 * writing it through writeList and the Parcel constructor reading it back into a fresh ArrayList.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventGoalList implements Parcelable {

    public ArrayList<EventGoal> goals;

    public EventGoalList(Parcel in) {
        goals = new ArrayList<EventGoal>();
        // readList needs the EventGoal class loader to rebuild each element that writeList stored.
        in.readList(goals, EventGoal.class.getClassLoader());
    }

    public EventGoalList(ArrayList<EventGoal> goals) {
        this.goals = goals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(goals);
    }

    public static final Parcelable.Creator<EventGoalList> CREATOR = new EventGoalListCreator();

}
