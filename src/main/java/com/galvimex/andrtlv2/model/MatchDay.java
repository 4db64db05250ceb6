/*
 * Describes one day in a calendar of matches: the date plus two counts, nb and sel. The JSON
 * constructor parses a "yyyy-MM-dd" string under the French locale, and the Parcel path carries
 * the date as epoch milliseconds.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class MatchDay implements Parcelable {

    /**
     * The formatter is an instance field, so each MatchDay parses with its own SimpleDateFormat.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);

    public final Date date;
    public final int nb;
    public final int sel;

    public MatchDay(JSONObject json) {
        Date date = null;
        try {
            date = dateFormat.parse(JsonUtils.getString(json, "dd"));
        } catch (ParseException e) {
            // A date string that fails to parse is replaced by the current time, so date is never
            // null after this constructor; "2014-13-40" style junk may still parse leniently
            // rather than fall back.
            date = new Date();
        }
        this.date = date;
        nb = JsonUtils.getInt(json, "nb", -1);
        sel = JsonUtils.getInt(json, "sel", -1);
    }

    public MatchDay(Parcel in) {
        // Rebuilds the Date from the millisecond value that writeToParcel stored with getTime.
        date = new Date(in.readLong());
        nb = in.readInt();
        sel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date.getTime());
        dest.writeInt(nb);
        dest.writeInt(sel);
    }

    public static final Parcelable.Creator<MatchDay> CREATOR = new MatchDayCreator();

}
