/*
 * Lists the teams of a competition along with their alert settings. buildUrl maps the
 * competitionType ordinal to a competition id. parse builds an AlertTeam from each object in the
 * flux array. It then overlays the flags stored locally for that team id through
 * AlertDao.getAlertTeamFlags.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TeamsByCompetitionRequest extends com.foxykeep.datadroid.c.GetRequest {

    /**
     * %1$d receives the competition id as a long.
     */
    private final String URL = "http://www.football-feed.example/appsfootball/allteamincomp/%1$d.ijson";

    private final String fluxKey = "flux";

    public TeamsByCompetitionRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String json, final Bundle bundle) {

        final ArrayList<AlertTeam> results = new ArrayList<AlertTeam>();

        try {
            final JSONObject response = new JSONObject(json);

            final JSONArray fluxJson = response.optJSONArray(fluxKey);

            for (int i = 0; i < fluxJson.length(); i++) {
                final AlertTeam result = new AlertTeam(fluxJson.optJSONObject(i));
                // The array is read as scores, lineups and periods at indexes 0 to 2. A null
                // return leaves the values the AlertTeam was built with.
                final boolean alerts[] = AlertDao.getAlertTeamFlags(mContext, result.id);

                if (alerts != null) {
                    result.scores = alerts[0];
                    result.lineups = alerts[1];
                    result.periods = alerts[2];
                }

                results.add(result);

            }

            // The list is stored only after every entry is processed; if the response is not valid
            // JSON, no result key is set.
            bundle.putParcelableArrayList("result", results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public final String buildUrl(final Bundle params) {
        // A missing competitionType reads as ordinal 0; an out-of-range ordinal throws.
        final CompetitionType type = CompetitionType.values()[params.getInt("competitionType")];
        final long compId = CompetitionUtils.getCompetitionId(type);

        return String.format(URL, compId);
    }

}
