/*
 * Fetches the number of live matches and their list from a fixed URL. parse writes into a new
 * bundle instead of the one passed in: "live_count" comes from the "nbLive" field, and "result"
 * holds a list of LiveMatch built from "listMatch".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.LiveMatch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveMatchesRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/getnblives.ijson";

    private final String liveCountKey = "nbLive";
    private final String listMatchKey = "listMatch";

    public LiveMatchesRequest(Context context) {
        super(context);
    }

    /**
     * @bundle: nothing to pass
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final Bundle b = new Bundle();
        try {
            final JSONObject object = new JSONObject(response);

            // JsonUtils.getInt is given 0 as the fallback value for when "nbLive" is absent.
            final int liveCount = com.foxykeep.datadroid.b.JsonUtils.getInt(object, liveCountKey, 0);
            b.putInt("live_count", liveCount);

            final ArrayList<LiveMatch> list = new ArrayList<>();
            // "live_count" is stored before this lookup, so a reply without "listMatch" still
            // yields the count but no "result".
            final JSONArray array = object.getJSONArray(listMatchKey);
            for (int i = 0; i < array.length(); i++) {
                final LiveMatch match = new LiveMatch(array.getJSONObject(i));
                list.add(match);
            }
            b.putParcelableArrayList("result", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * @bundle: nothing to pass
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        return URL;
    }
}
