/*
 * Holds one player's names and shirt number, built either from a JSON object or from a Parcel. The
 * Parcel constructor reads the five fields in exactly the order writeToParcel writes them, so the
 * two must change together.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class EventPlayer implements Parcelable {

    public final String firstName;
    public final String knownName;
    public final String lastName;
    public final int shirtNumber;
    public final String fullName;

    public EventPlayer(JSONObject json) {
        firstName = JsonUtils.getString(json, "first_name");
        knownName = JsonUtils.getString(json, "known_name");
        lastName = JsonUtils.getString(json, "last_name");
        // -1 is passed as the fallback, so a missing shirt_num leaves -1 rather than a real
        // number.
        shirtNumber = JsonUtils.getInt(json, "shirt_num", -1);
        fullName = JsonUtils.getString(json, "full_name");
    }

    /**
     * Reads strings and the int in the same sequence writeToParcel emits them; swapping any two
     * reads would shift every later field.
     */
    public EventPlayer(Parcel in) {
        firstName = in.readString();
        knownName = in.readString();
        lastName = in.readString();
        shirtNumber = in.readInt();
        fullName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(knownName);
        dest.writeString(lastName);
        dest.writeInt(shirtNumber);
        dest.writeString(fullName);
    }

    public static final Parcelable.Creator<EventPlayer> CREATOR = new EventPlayerCreator();

}
