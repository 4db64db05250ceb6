/*
 * Holds a keyed list of RankingItem rows, built either from a JSON array whose entries each wrap a
 * "classement" object, or from a Parcel. writeToParcel writes the key and then the list, the same
 * order in which the Parcel constructor reads them back, and RankingCreator rebuilds instances
 * through that constructor.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ranking implements Parcelable {

    public final String key;

    public final ArrayList<RankingItem> rankingList = new ArrayList<>();

    public Ranking(Parcel in) {
        key = in.readString();
        in.readList(rankingList, Match.class.getClassLoader());
    }

    public Ranking(String key, final JSONArray rankingEntries) {

        this.key = key;

        // A null array leaves rankingList empty instead of failing, so callers always get a list.
        if (rankingEntries != null) {
            for (int i = 0, length = rankingEntries.length(); i < length; i++) {
                try {
                    JSONObject ranking = rankingEntries.optJSONObject(i);
                    ranking = ranking.getJSONObject("classement");
                    rankingList.add(new RankingItem(ranking));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeList(rankingList);
    }

    public static final Parcelable.Creator<Ranking> CREATOR = new RankingCreator();

}
