/*
 * Fetches the list of match days from a fixed URL and stores them as MatchDay objects under
 * "result".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.MatchDay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchDaysRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/getlistingdatesresults.ijson";
    private final String fluxKey = "flux";

    public MatchDaysRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final ArrayList<MatchDay> matchDays = new ArrayList<MatchDay>();
        try {
            // getJSONArray throws if "flux" is missing, so "result" is then left unset rather than
            // set to an empty list.
            JSONArray array = new JSONObject(response).getJSONArray(fluxKey);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed straight to MatchDay.
                MatchDay md = new MatchDay(array.optJSONObject(i));
                matchDays.add(md);
            }
            bundle.putParcelableArrayList("result", matchDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }


    @Override
    public final String buildUrl(final Bundle bundle) {
        // The bundle is not used because the URL has no parameters.
        return URL;
    }
}
