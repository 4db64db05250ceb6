/*
 * Fetches the results of one competition and turns the server JSON into a list of Result objects.
 * buildUrl turns the competitionType ordinal into a competition id. It then picks either the
 * whole-competition template or the single-team template. parse reads the index array as an
 * ordered list of labels and looks up each label in the flux object. It stores the list under
 * result and the server's select_index value under selected_index.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galvimex.andrtlv2.model.Result;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompetitionResultsRequest extends com.foxykeep.datadroid.c.GetRequest {
    /**
     * %1$s receives the competition id already converted to a string.
     */
    private final String URL = "http://www.football-feed.example/appsfootball/resultatscompetition/%1$s.ijson";
    /**
     * %1$s is the competition id and %2$s the team id, both as strings.
     */
    private final String teamResultsUrl = "http://www.football-feed.example/appsfootball/resultatscompetitiononlyteam/%1$s/%2$s.ijson";
    private final String indexKey = "index";
    private final String fluxKey = "flux";
    private final String selectIndexKey = "select_index";

    public CompetitionResultsRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(String json, final Bundle bundle) {
        final ArrayList<Result> results = new ArrayList<Result>();
        try {
            final JSONObject response = new JSONObject(json);
            final JSONArray indexJson = response.optJSONArray(indexKey);
            // With no index array, the bundle comes back with neither result nor selected_index.
            if (indexJson != null) {
                final int size = indexJson.length();
                for (int i = 0; i < size; i++) {
                    final String label = indexJson.optString(i);
                    final JSONObject fluxJson = response.optJSONObject(fluxKey);
                    // Each label names an array inside flux. A label missing from flux hands a
                    // null array to the Result constructor.
                    final JSONArray resultJson = fluxJson.optJSONArray(label);

                    final Result result = new Result(mContext, label, resultJson);
                    results.add(result);
                }
                bundle.putParcelableArrayList("result", results);
                bundle.putString("selected_index", com.foxykeep.datadroid.b.JsonUtils.getString(response, selectIndexKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("FootballApp", "Error while parsing to json: '"+json+"'");
        }
        return bundle;
    }

    @Override
    public final String buildUrl(Bundle params) {
        // The int under competitionType is a CompetitionType ordinal. A missing key reads as 0,
        // the first constant, and a value past the last constant throws
        // ArrayIndexOutOfBoundsException.
        final CompetitionType type = CompetitionType.values()[params.getInt("competitionType")];
        final long compId = CompetitionUtils.getCompetitionId(type);

        // Friendlies and qualifiers are requested for a single team only
        if (type == CompetitionType.FRANCE_AMICAUX || type == CompetitionType.FRANCE_QUALIFS) {
            final String teamId = "368";
            Log.i("FootballApp", "Url to be called: '" + String.format(teamResultsUrl, Long.toString(compId), teamId) + "'");
            return String.format(teamResultsUrl, Long.toString(compId), teamId);
        }
        return String.format(URL, Long.toString(compId));
    }
}
