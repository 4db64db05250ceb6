/*
 * Holds one player's lineup entry, built from a JSON object and copied through a Parcel. Every
 * field is final and set once. writeToParcel writes all eighteen fields in declaration order and
 * the Parcel constructor reads them back in that same order, so a new field must go at matching
 * positions in both, with the same int, long or string type in each slot.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.b.JsonUtils;

import org.json.JSONObject;

public class CompoPlayer implements Parcelable {
    public final String position;
    public final String birthday;
    public final String birthCountry;
    /**
     * Colour is kept as three separate int channels read from color_red, color_green and
     * color_blue, each with -1 as the fallback.
     */
    public final int colorRed;
    public final int weight;
    public final String status;
    public final int colorGreen;
    public final long playerId;
    public final int shirtNumber;
    public final String firstName;
    public final int height;
    public final String knownName;
    public final String lastName;
    public final int colorBlue;
    public final int place;
    /**
     * gridY and gridX are kept as strings exactly as read from the keys y and x; they are not
     * parsed to numbers here.
     */
    public final String gridY;
    public final String fullName;
    public final String gridX;

    public CompoPlayer(final JSONObject compoPlayerObj) {
        position = JsonUtils.getString(compoPlayerObj, "position");
        birthday = JsonUtils.getString(compoPlayerObj, "birthday");
        birthCountry = JsonUtils.getString(compoPlayerObj, "birth_country");
        colorRed = JsonUtils.getInt(compoPlayerObj, "color_red", -1);
        weight = JsonUtils.getInt(compoPlayerObj, "weight", -1);
        status = JsonUtils.getString(compoPlayerObj, "status");
        colorGreen = JsonUtils.getInt(compoPlayerObj, "color_green", -1);
        // playerId comes from the key pid and is the only long field, so it is read and written
        // with readLong and writeLong.
        playerId = JsonUtils.getLong(compoPlayerObj, "pid");
        // shirtNumber, weight, height and place also use -1 as the fallback passed to getInt.
        shirtNumber = JsonUtils.getInt(compoPlayerObj, "shirt_num", -1);
        firstName = JsonUtils.getString(compoPlayerObj, "first_name");
        height = JsonUtils.getInt(compoPlayerObj, "height", -1);
        knownName = JsonUtils.getString(compoPlayerObj, "known_name");
        lastName = JsonUtils.getString(compoPlayerObj, "last_name");
        colorBlue = JsonUtils.getInt(compoPlayerObj, "color_blue", -1);
        place = JsonUtils.getInt(compoPlayerObj, "place", -1);
        gridY = JsonUtils.getString(compoPlayerObj, "y");
        fullName = JsonUtils.getString(compoPlayerObj, "full_name");
        gridX = JsonUtils.getString(compoPlayerObj, "x");
    }

    public CompoPlayer(final Parcel in) {
        position = in.readString();
        birthday = in.readString();
        birthCountry = in.readString();
        colorRed = in.readInt();
        weight = in.readInt();
        status = in.readString();
        colorGreen = in.readInt();
        playerId = in.readLong();
        shirtNumber = in.readInt();
        firstName = in.readString();
        height = in.readInt();
        knownName = in.readString();
        lastName = in.readString();
        colorBlue = in.readInt();
        place = in.readInt();
        // gridY is read before fullName and gridX because that is the order writeToParcel uses.
        gridY = in.readString();
        fullName = in.readString();
        gridX = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(position);
        dest.writeString(birthday);
        dest.writeString(birthCountry);
        dest.writeInt(colorRed);
        dest.writeInt(weight);
        dest.writeString(status);
        dest.writeInt(colorGreen);
        dest.writeLong(playerId);
        dest.writeInt(shirtNumber);
        dest.writeString(firstName);
        dest.writeInt(height);
        dest.writeString(knownName);
        dest.writeString(lastName);
        dest.writeInt(colorBlue);
        dest.writeInt(place);
        dest.writeString(gridY);
        dest.writeString(fullName);
        dest.writeString(gridX);
    }

    public static final Creator<CompoPlayer> CREATOR = new CompoPlayerCreator();
}
