/*
 * Registers an alert for one match in two steps. buildUrl puts the match id, app package, device
 * id, push registration id and four alert flags into a GET URL. parse then copies the same flags
 * into the local MatchAlerts table. Both methods read the same bundle keys, so the caller must
 * supply match_id and the alert_* booleans; a missing key becomes 0 or false. parse never looks at
 * the response text, and it sets result to true before the local write runs.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.galvimex.andpush.PushUtils;
import com.galvimex.andpush.db.DatabaseHelper;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.DeviceUtils;

public final class AddMatchAlertRequest extends com.foxykeep.datadroid.c.GetRequest {

    /**
     * The four %s slots take the match id, package name, device id and registration id. The four
     * %d slots take the score, period, lineup and card flags in that order, each as 1 or 0.
     */
    private final String URL = "http://www.football-feed.example/alerteandroid/addmatch/%s/%s/%s/%s/%d/%d/%d/%d/fr.ijson";

    public AddMatchAlertRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        bundle.putBoolean("result", true);

        final Context context = mContext;

        final long matchId = bundle.getLong("match_id", 0);

        final boolean alert_card = bundle.getBoolean("alert_card", false);
        final boolean alert_lineup = bundle.getBoolean("alert_lineup", false);
        final boolean alert_period = bundle.getBoolean("alert_period", false);
        final boolean alert_score = bundle.getBoolean("alert_score", false);

        final ContentValues values = new ContentValues();
        values.put("id", matchId);
        values.put("cards", alert_card ? 1 : 0);
        values.put("lineups", alert_lineup ? 1 : 0);
        values.put("periods", alert_period ? 1 : 0);
        values.put("scores", alert_score ? 1 : 0);

        // The existence query and the update share this clause, so a row is matched by id alone.
        final String where = "id = '" + matchId + "'";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AlertDao.buildUri(context, "MatchAlerts"), DatabaseHelper.alertColumns, where, null, null);
            // Works as an upsert: an existing row for the id is updated in place, otherwise a new
            // row is inserted, so repeated calls keep one row per match. A null cursor also takes
            // the insert path.
            if (cursor != null && cursor.getCount() != 0) {
                context.getContentResolver().update(AlertDao.buildUri(context, "MatchAlerts"), values, where, null);
            } else {
                context.getContentResolver().insert(AlertDao.buildUri(context, "MatchAlerts"), values);
            }
        } finally {
            // Closing in finally releases the cursor even when update or insert throws.
            if (cursor != null)
                cursor.close();
        }

        return bundle;
    }

    @Override
    public final String buildUrl(final Bundle params) {
        final long matchId = params.getLong("match_id", 0);

        final boolean alert_score = params.getBoolean("alert_score", false);
        final boolean alert_period = params.getBoolean("alert_period", false);
        final boolean alert_lineup = params.getBoolean("alert_lineup", false);
        final boolean alert_card = params.getBoolean("alert_card", false);

        // The flags go in score, period, lineup, card order to fit the URL template, which is not
        // the column order used in parse.
        return String.format(URL, matchId, mContext.getPackageName(), DeviceUtils.getAndroidId(mContext), PushUtils.getRegistrationId(mContext), alert_score ? 1 : 0, alert_period ? 1 : 0, alert_lineup ? 1 : 0, alert_card ? 1 : 0);
    }
}
