/*
 * Fetches the line-ups of one match, grouped by category. The "t1" array inside "index" gives the
 * category names in order. For each category, parse takes the arrays of the same name under
 * flux.t1 and flux.t2, pairs them row by row through buildCompos, and stores the pairs in the
 * bundle with the category name as the key. It then records the category order under "indexes".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.Compo;
import com.galvimex.andrtlv2.model.CompoPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompositionRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/appsfootball/compositionmatch/%s.ijson";

    private final String fluxKey = "flux";
    private final String team1Key = "t1";
    private final String team2Key = "t2";
    private final String indexKey = "index";

    public CompositionRequest(final Context context) {
        super(context);
    }

    /**
     * @bundle: need "match_id".
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        try {
            ArrayList<String> indexList = new ArrayList<>();
            final JSONObject object = new JSONObject(response);
            // getJSONObject and getJSONArray throw when a key is missing, so any absent part ends
            // parsing in the catch. Categories stored before that point stay in the bundle, but
            // "indexes" is not written.
            final JSONObject mainObject = object.getJSONObject(fluxKey);
            final JSONArray categories = object.getJSONObject(indexKey).getJSONArray(team1Key);
            final JSONObject t1Object = mainObject.getJSONObject(team1Key);
            final JSONObject t2Object = mainObject.getJSONObject(team2Key);
            if (categories != null) {
                for (int i = 0, length = categories.length(); i < length; i++) {
                    final String category = categories.getString(i);
                    indexList.add(category);
                    // Both teams need an array for every category listed under index.t1. A
                    // category that appears only on the t2 side is never read.
                    final JSONArray team1 = t1Object.getJSONArray(categories.getString(i));
                    final JSONArray team2 = t2Object.getJSONArray(categories.getString(i));
                    final ArrayList<Compo> compos = buildCompos(team1, team2);
                    // A category whose two arrays are both empty is still listed in "indexes" but
                    // gets no bundle entry, so readers must allow for a missing key.
                    if (compos != null && compos.size() > 0) {
                        bundle.putParcelableArrayList(categories.getString(i), compos);
                    }
                }
                bundle.putStringArrayList("indexes", indexList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Pairs players by position: row i holds team1's i-th player as firstPlayer and team2's i-th
     * player as secondPlayer. When one team is longer, its extra rows have only one side set. For
     * example, 11 home and 12 away players give 12 rows, and the last row has no firstPlayer.
     */
    private static ArrayList<Compo> buildCompos(JSONArray team1, JSONArray team2) throws JSONException {
        final ArrayList<Compo> composition = new ArrayList<>();
        if (team1 != null) {
            for (int i = 0; i < team1.length(); i++) {
                final Compo compo = new Compo();
                CompoPlayer home = new CompoPlayer(team1.getJSONObject(i));
                compo.firstPlayer = home;
                composition.add(compo);
            }
        }
        if (team2 != null) {
            for (int i = 0; i < team2.length(); i++) {
                if (i < composition.size()) {
                    final Compo compo = composition.get(i);
                    CompoPlayer away = new CompoPlayer(team2.getJSONObject(i));
                    compo.secondPlayer = away;
                } else {
                    final Compo compo = new Compo();
                    CompoPlayer away = new CompoPlayer(team2.getJSONObject(i));
                    compo.secondPlayer = away;
                    composition.add(compo);
                }
            }
        }
        return composition;
    }

    /**
     * @bundle: need "match_id".
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final long match_id = bundle.getLong("match_id");
        // The id is converted to a decimal string for the %s slot.
        final String id = Long.toString(match_id);
        return String.format(URL, id);
    }
}
