/*
 * Shows a bubble, once only, for each live match the user follows. execute collects match and team
 * ids from live_matches and finds which of them are stored in MatchAlerts and AlertRegistered. It
 * maps followed teams back to their match and drops matches already listed in MatchedNotified. For
 * each match left, it shows a bubble and records the match as notified. All work is on local data;
 * buildUrl and parse return null and are not used by execute.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.LiveMatch;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.db.AlertDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LiveMatchNotifier implements com.foxykeep.datadroid.c.Request {
    private Context mContext;

    public LiveMatchNotifier(Context context) {
        // Keeping the application context stops the instance from holding on to a shorter-lived
        // context.
        mContext = context.getApplicationContext();
    }

    @Override
    public final Bundle execute(Bundle params) {
        final List<LiveMatch> matches = params.getParcelableArrayList("live_matches");

        final Set<Long> matchIds = new HashSet<Long>();
        final Set<Long> teamIds = new HashSet<Long>();
        // If a team appears in two listed matches, the later match overwrites the earlier one, so
        // a team alert points to the last match seen.
        final Map<Long, Long> teamIdToMatchId = new HashMap<Long, Long>();
        for (LiveMatch match : matches) {
            matchIds.add(match.uid);
            teamIds.add(match.team1Id);
            teamIds.add(match.team2Id);
            teamIdToMatchId.put(match.team1Id, match.uid);
            teamIdToMatchId.put(match.team2Id, match.uid);
        }

        final List<Long> regMatchIds = queryIdsIn(mContext, "MatchAlerts", "id", matchIds);
        final List<Long> regTeamsIds = queryIdsIn(mContext, "AlertRegistered", "id", teamIds);

        final Set<Long> registeredMatchIds = new HashSet<Long>(regMatchIds);
        // Example: if team 7 plays in match 42 and 7 is in AlertRegistered, then 42 joins the set
        // even without a match alert.
        for (Long regTeamId : regTeamsIds) {
            final Long regTeamMatch = teamIdToMatchId.get(regTeamId);
            registeredMatchIds.add(regTeamMatch);
        }
        // Skip matches that were already notified
        registeredMatchIds.removeAll(queryIdsIn(mContext, "MatchedNotified", "id", registeredMatchIds));
        for (final Long id : registeredMatchIds) {
            ClubsService.showBubbleIfNotExist(mContext, id);
            // Recording the match right after showing its bubble means a later execute with the
            // same matches removes 42 at the MatchedNotified check.
            AlertDao.markMatchNotified(mContext, id);
        }
        return params;
    }

    /**
     * Returns the column values of rows whose column is in ids, in cursor order; a null or empty
     * cursor gives an empty list.
     */
    private static List<Long> queryIdsIn(Context context, String tableName, String columnName, Collection<Long> ids) {
        final Cursor cursor = context.getContentResolver().query(
                AlertDao.buildUri(context, tableName),
                new String[] { columnName },
                columnName + " IN " + toInClause(ids),
                null,
                null);
        List<Long> result = new ArrayList<Long>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(cursor.getLong(cursor.getColumnIndex(columnName)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Builds a SQL list literal. A collection that iterates 3 then 8 gives "( 3, 8 )", and the
     * separator is skipped after the last element.
     */
    private static String toInClause(Collection<?> ids) {
        // An empty collection gives "()".
        if (ids.isEmpty()) return "()";

        final StringBuilder result = new StringBuilder();
        result.append("( ");
        int count = 0;
        final int size = ids.size();
        for (Object id : ids) {
            result.append(id);
            if (count < size - 1) result.append(", ");
            count++;
        }
        result.append(" )");
        return result.toString();
    }

    @Override
    public final String buildUrl(Bundle params) {
        return null;
    }

    @Override
    public final Bundle parse(String response, Bundle params) {
        return null;
    }

}
