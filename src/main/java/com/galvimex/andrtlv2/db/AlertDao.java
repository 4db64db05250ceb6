package com.galvimex.andrtlv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvimex.andrtlv2.model.Alert;
import com.galvimex.andrtlv2.model.AlertTeam;

/**
 * Reads and writes the local alert store through the andpush DatabaseProvider. Rows are keyed by
 * "id" (a match or a team) or by "url" (a podcast); flags are stored as 1 or 0.
 */
public final class AlertDao {

    private AlertDao() {
    }

    /**
     * Same form as the provider's own URIs: content://<package>.db.DatabaseProvider/<tableName>.
     */
    public static Uri buildUri(final Context context, final String tableName) {
        return Uri.parse("content://" + context.getPackageName() + ".db.DatabaseProvider/" + tableName);
    }

    /**
     * The match's MatchAlerts row, or null when the match has none.
     */
    public static Alert getMatchAlert(final Context context, final long matchId) {
        final boolean[] flags = readFlags(context, "MatchAlerts", matchId);
        if (flags == null) {
            return null;
        }
        final Alert alert = new Alert();
        alert.scores = flags[0];
        alert.lineups = flags[1];
        alert.periods = flags[2];
        return alert;
    }

    /**
     * The team's AlertRegistered flags ordered scores, lineups, periods, or null when the team has
     * no row.
     */
    public static boolean[] getAlertTeamFlags(final Context context, final long teamId) {
        return readFlags(context, "AlertRegistered", teamId);
    }

    /**
     * Stores the team's flags in AlertRegistered, replacing its earlier row. The name is not kept.
     */
    public static void saveAlertTeam(final Context context, final AlertTeam team) {
        final ContentValues values = new ContentValues();
        values.put("id", team.id);
        values.put("periods", team.periods ? 1 : 0);
        values.put("scores", team.scores ? 1 : 0);
        values.put("lineups", team.lineups ? 1 : 0);
        values.put("cards", team.cards ? 1 : 0);
        save(context, "AlertRegistered", values, "id", String.valueOf(team.id));
    }

    /**
     * Records that the match's bubble or notification was shown, once per match.
     */
    public static void markMatchNotified(final Context context, final long matchId) {
        final ContentValues values = new ContentValues();
        values.put("id", matchId);
        save(context, "MatchedNotified", values, "id", String.valueOf(matchId));
    }

    public static boolean isPodcastRead(final Context context, final String mp3Url) {
        final Cursor cursor = query(context, "PodcastRead", new String[] { "url" }, "url", mp3Url);
        try {
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static void markPodcastRead(final Context context, final String mp3Url) {
        final ContentValues values = new ContentValues();
        values.put("url", mp3Url);
        save(context, "PodcastRead", values, "url", mp3Url);
    }

    private static boolean[] readFlags(final Context context, final String tableName, final long id) {
        final Cursor cursor = query(context, tableName, new String[] { "scores", "lineups", "periods" }, "id", String.valueOf(id));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new boolean[] { cursor.getInt(0) == 1, cursor.getInt(1) == 1, cursor.getInt(2) == 1 };
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private static Cursor query(final Context context, final String tableName, final String[] projection, final String keyColumn, final String key) {
        return context.getContentResolver().query(buildUri(context, tableName), projection, keyColumn + " = ?", new String[] { key }, null);
    }

    /**
     * Updates the row that holds the key, else inserts one: MatchedNotified and PodcastRead have no
     * unique column, so the provider's replace() alone would add a row there each time.
     */
    private static void save(final Context context, final String tableName, final ContentValues values, final String keyColumn, final String key) {
        final Uri uri = buildUri(context, tableName);
        if (context.getContentResolver().update(uri, values, keyColumn + " = ?", new String[] { key }) == 0) {
            context.getContentResolver().insert(uri, values);
        }
    }
}
