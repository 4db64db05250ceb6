/*
 * Fetches group standings for a competition. buildUrl maps the competitionType ordinal to a
 * competition id. parse treats the index array as ordered group labels and builds one Ranking for
 * each label from the array stored under that label in flux. Unlike the results request, it stores
 * no selected index.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.Ranking;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupRankingRequest extends com.foxykeep.datadroid.c.GetRequest {
    private final String URL = "http://www.football-feed.example/appsfootball/classementgroupe/%s.ijson";
    private final String indexKey = "index";
    private final String fluxKey = "flux";

    public GroupRankingRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String json, final Bundle bundle) {
        final ArrayList<Ranking> rankings = new ArrayList<Ranking>();
        try {
            final JSONObject response = new JSONObject(json);
            final JSONArray indexJson = response.optJSONArray(indexKey);
            // Without an index array, no result key is added.
            if (indexJson != null) {
                final int size = indexJson.length();
                for (int i = 0; i < size; i++) {
                    final String label = indexJson.optString(i);
                    final JSONObject fluxJson = response.optJSONObject(fluxKey);
                    // A label absent from flux yields a null array for that Ranking.
                    final JSONArray resultJson = fluxJson.optJSONArray(label);

                    final Ranking ranking = new Ranking(label, resultJson);
                    rankings.add(ranking);
                }
                bundle.putParcelableArrayList("result", rankings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public final String buildUrl(final Bundle params) {
        // A missing competitionType reads as ordinal 0; an ordinal past the last constant throws.
        final CompetitionType type = CompetitionType.values()[params.getInt("competitionType")];
        final long compId = CompetitionUtils.getCompetitionId(type);

        return String.format(URL, Long.toString(compId));
    }
}
