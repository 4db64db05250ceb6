/*
 * Builds one Ranking per group key listed in "index", pairing the key with the array stored under
 * that key in "flux". The list keeps the index order and is put under "result". The id used in the
 * URL comes from "match_id".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.Ranking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the group rankings.
 */
public final class RankingRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/classementgroupe/%s.ijson";
    private final String groupUrl = "http://www.sportsfeed.example/appsfootball/classementgroupe/%s/%s.ijson";

    private final String indexKey = "index";
    private final String fluxKey = "flux";

    public RankingRequest(final Context context) {
        super(context);
    }

    /**
     * @bundle: need "match_id".
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final ArrayList<Ranking> rankings = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray indexes = obj.optJSONArray(indexKey);
            if (indexes != null) {
                for (int i = 0, length = indexes.length(); i < length; i++) {
                    final String key = indexes.optString(i);
                    // A key that is missing from "flux" makes optJSONArray return null, and that
                    // null is passed to Ranking unchanged.
                    rankings.add(new Ranking(key, obj.optJSONObject(fluxKey).optJSONArray(key)));
                }
                // Without an "index" array, "result" is not written.
                bundle.putParcelableArrayList("result", rankings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @bundle: need "match_id".
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final long matchId = bundle.getLong("match_id");
        if (matchId == 336) {
            // the group URL is built but not used
            String.format(groupUrl, matchId, 368);
        }
        // The id is inserted as a decimal string; for example, 512 gives
        // classementgroupe/512.ijson.
        return String.format(URL, Long.toString(matchId));
    }
}
