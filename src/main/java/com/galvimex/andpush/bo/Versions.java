/*
 * Carries app version data: a current version, a minimum version and an update URL. It is built
 * either from a JSON object, through the JsonUtils helpers under the keys current_version,
 * min_version and url_update with -1 passed for both ints, or from a Parcel. writeToParcel emits
 * the three fields in the order that the parcel constructor reads them.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Versions implements Parcelable {

    /**
     * Parcelable implementation
     */
    public static final Parcelable.Creator<Versions> CREATOR = new VersionsCreator();

    public final int currentVersion;
    public final int minVersion;
    public final String updateUrl;

    /**
     * Constructor with json
     */
    public Versions(JSONObject json) {
        currentVersion = com.foxykeep.datadroid.b.JsonUtils.getInt(json, "current_version", -1);
        minVersion = com.foxykeep.datadroid.b.JsonUtils.getInt(json, "min_version", -1);
        updateUrl = com.foxykeep.datadroid.b.JsonUtils.getString(json, "url_update");
    }

    /**
     * Constructor with parcel
     */
    public Versions(Parcel in) {
        currentVersion = in.readInt();
        minVersion = in.readInt();
        updateUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(currentVersion);
        out.writeInt(minVersion);
        out.writeString(updateUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
