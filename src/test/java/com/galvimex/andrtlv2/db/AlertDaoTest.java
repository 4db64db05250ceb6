/*
 * Checks AlertDao's reads and writes against the provider's AlertRegistered, MatchAlerts and
 * MatchedNotified tables and its podcast read marks, using Robolectric's application context. Each
 * test writes through AlertDao or straight through the resolver, as the request classes named in
 * its comments do. It then reads back through AlertDao or counts matching rows with count.
 */
package com.galvimex.andrtlv2.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvimex.andrtlv2.model.Alert;
import com.galvimex.andrtlv2.model.AlertTeam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local alert store, through the provider that the manifest declares, as the alert jobs use it. */
@RunWith(RobolectricTestRunner.class)
public class AlertDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts the rows of a table that match a raw where clause, asking only for the id column. The
     * cursor is closed in finally even when getCount throws.
     */
    private int count(String table, String where) {
        Cursor cursor = context.getContentResolver().query(AlertDao.buildUri(context, table), new String[] { "id" }, where, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void teamFlagsAreSavedReplacedAndDeleted() {
        assertNull(AlertDao.getAlertTeamFlags(context, 12));
        AlertDao.saveAlertTeam(context, new AlertTeam("", 12, false, true, false, true));
        assertArrayEquals(new boolean[] { true, false, true }, AlertDao.getAlertTeamFlags(context, 12));
        // A second save for the same id replaces the flags instead of adding a row, as the single
        // counted row shows.
        AlertDao.saveAlertTeam(context, new AlertTeam("Lens", 12, true, false, false, false));
        assertArrayEquals(new boolean[] { false, true, false }, AlertDao.getAlertTeamFlags(context, 12));
        assertEquals(1, count("AlertRegistered", "id = '12'"));
        // An id with no row gives null rather than an all-false array.
        assertNull(AlertDao.getAlertTeamFlags(context, 13));
        // DeleteTeamAlertRequest's own SQL
        context.getContentResolver().delete(AlertDao.buildUri(context, "AlertRegistered"), "id =" + "'" + 12 + "'", null);
        // The concatenated clause quotes the id as '12'. It removes the row, so the flags read
        // null again.
        assertNull(AlertDao.getAlertTeamFlags(context, 12));
    }

    @Test
    public void matchAlertIsReadFromItsRow() {
        // A match with no row gives null.
        assertNull(AlertDao.getMatchAlert(context, 742040));
        // the row AddMatchAlertRequest writes
        ContentValues values = new ContentValues();
        // The flags are stored as 0 or 1 ints and come back from getMatchAlert as booleans.
        values.put("id", 742040L);
        values.put("cards", 0);
        values.put("lineups", 1);
        values.put("periods", 0);
        values.put("scores", 1);
        context.getContentResolver().insert(AlertDao.buildUri(context, "MatchAlerts"), values);
        Alert alert = AlertDao.getMatchAlert(context, 742040);
        assertTrue(alert.scores && alert.lineups && !alert.periods);
        // saved again for the same match: the provider's replace keeps one row, with the new flags
        values.put("periods", 1);
        values.put("scores", 0);
        context.getContentResolver().insert(AlertDao.buildUri(context, "MatchAlerts"), values);
        alert = AlertDao.getMatchAlert(context, 742040);
        assertTrue(!alert.scores && alert.lineups && alert.periods);
        assertEquals(1, count("MatchAlerts", "id = 742040"));
        assertNull(AlertDao.getMatchAlert(context, 742041));
    }

    @Test
    public void matchIsNotifiedOnce() {
        // Marking the same match twice still leaves one row. It is counted with the IN clause,
        // which also names 7, a match that has none.
        AlertDao.markMatchNotified(context, 5);
        AlertDao.markMatchNotified(context, 5);
        // LiveMatchAlertsRequest's query
        assertEquals(1, count("MatchedNotified", "id IN ( 5, 7 )"));
    }

    @Test
    public void podcastIsReadOnceMarked() {
        String url = "http://www.sportsfeed.example/podcasts/1.mp3";
        // Read state is keyed by the exact URL, so the same URL with a query part is unread. A
        // second mark leaves the first one in place.
        assertFalse(AlertDao.isPodcastRead(context, url));
        AlertDao.markPodcastRead(context, url);
        AlertDao.markPodcastRead(context, url);
        assertTrue(AlertDao.isPodcastRead(context, url));
        assertFalse(AlertDao.isPodcastRead(context, url + "?2"));
    }
}
