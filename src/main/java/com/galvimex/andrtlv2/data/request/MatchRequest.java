/*
 * Fetches one live match. It extends JsonRequest rather than GetRequest, so parseJson receives a
 * JSONObject instead of raw text. It builds a Match from "flux" and stores it under "result".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.Match;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchRequest extends com.foxykeep.datadroid.c.JsonRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/livematch/%s/fr.ijson";

    public MatchRequest(final Context context) {
        super(context);
    }

    /**
     * @bundle: need : "match_id".
     */
    @Override
    public final Bundle parseJson(final JSONObject json, final Bundle bundle) {
        try {
            // A missing or non-object "flux" throws here, and "result" is left unset.
            final JSONObject object = json.getJSONObject("flux");
            final Match match = new Match(mContext, object);
            bundle.putParcelable("result", match);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @bundle: need : "match_id".
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final long match_id = bundle.getLong("match_id");
        // match_id is a long formatted with %s, so it prints as a plain decimal. getLong gives 0
        // when the key is missing.
        return String.format(URL, match_id);
    }
}
