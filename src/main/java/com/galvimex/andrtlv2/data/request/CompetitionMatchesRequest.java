/*
 * Loads the competitions and their matches for one period and date. buildUrl maps the
 * "whenIsMatch" ordinal to a period word and puts it, with the date, into the path. parse first
 * builds one Competition per "index" entry, then fills each competition's matches from "flux", and
 * stores the list under "result".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.activities.MatchStatusFilter;
import com.galvimex.andrtlv2.model.Competition;
import com.galvimex.andrtlv2.model.Match;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompetitionMatchesRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/getlistmatchbyperiod/%1$s/%2$s.ijson";

    private final String indexKey = "index";

    public CompetitionMatchesRequest(Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        try {
            final JSONObject object = new JSONObject(response);
            final JSONArray indexArray = object.optJSONArray(indexKey);
            final ArrayList<Competition> competitions = new ArrayList<>();
            // Competitions come from "index" first. Each compId then selects its match array under
            // "flux", keyed by the decimal string; compId 4 reads flux["4"]. A competition with no
            // array there keeps no matches.
            for (int i = 0; i < indexArray.length(); i++) {
                competitions.add(new Competition(indexArray.optJSONObject(i)));
            }
            // With no competitions the flux lookups are skipped, and an empty list is still stored
            // under "result".
            if (competitions.size() > 0) {
                for (final Competition comp : competitions) {
                    final JSONObject matchFlux = object.optJSONObject("flux");
                    final JSONArray array = matchFlux.optJSONArray(Integer.toString(comp.compId));
                    for (int i = 0; array != null && i < array.length(); i++) {
                        comp.matches.add(new Match(mContext, array.optJSONObject(i)));
                    }
                }
            }
            bundle.putParcelableArrayList("result", competitions);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @bundle: need "whenIsMatch" and "date".
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final String date = bundle.getString("date");
        // "whenIsMatch" is an ordinal into MatchStatusFilter.values(). getInt returns 0 for a
        // missing key, which selects the first constant, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        final MatchStatusFilter matchStatusFilter = MatchStatusFilter.values()[bundle.getInt("whenIsMatch")];
        final String period;
        switch (matchStatusFilter) {
            case PREVIOUS:
                period = "prev";
                break;
            case NEXT:
                period = "next";
                break;
            case LIVE:
                period = "live";
                break;
            // Any other filter leaves the period empty, which gives an empty path segment such as
            // getlistmatchbyperiod//<date>.ijson.
            default:
                period = "";
                break;
        }
        // The placeholders are positional, so the period always fills %1$s and the date fills
        // %2$s.
        return String.format(URL, period, date);
    }
}
