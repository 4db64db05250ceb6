/*
 * Checks the alert screens reached from the menu. It covers following a team from its row's
 * dialog, how the row's bell and spinner follow the server's answer, and how the local AlertDao
 * store and the server's list stay in step. Each test launches the app against SportsFeedServer
 * and reads the server directly over HTTP to see what it holds. Rows are found relative to the
 * first visible position, so a position must be on screen for the helpers that use it.
 */
package com.galvimex.andrtlv2.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.DeviceUtils;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The alert screens from the menu, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private final AppHost host = new AppHost();

    /**
     * Starts the feed server before launch, then returns the activity on screen after up to 4 s.
     */
    private Activity home() throws Exception {
        SportsFeedServer.start();
        host.launch();
        return host.runUntilSettled(4000);
    }

    /** Lets the app run until done (or 10 s have gone). */
    private void until(BooleanSupplier done) {
        // Never fails on timeout; the caller's next assert reports the problem.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.runFor(100);
        }
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter, next() returns the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The row at that position, as the list shows it. */
    private static View row(ListView list, int position) {
        // getChildAt counts from the first visible row: with row 2 at the top, position 6 is child
        // 4. An off-screen position gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static boolean bell(ListView list, int position) {
        return ((Checkable) row(list, position).findViewById(R.id.alert_indicator)).isChecked();
    }

    private static boolean pending(ListView list, int position) {
        // Child 0 of the switcher is the spinner, shown until the answer arrives.
        return ((ViewSwitcher) row(list, position).findViewById(R.id.switcher)).getDisplayedChild() == 0;
    }

    /** Taps the team's row, toggles those ticks of its dialog and presses OK. */
    private void setAlerts(ListView list, int position, int... ticks) {
        // Each tick toggles the dialog list item at that index. OK then sends the choice, and
        // idling the looper runs the work the click posted.
        list.performItemClick(row(list, position), position, 0);
        host.runFor(300);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int tick : ticks) {
            dialog.getListView().performItemClick(null, tick, 0);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teamAlertsSyncThenRegisterAndRemoveWithTheRowsSpinner() throws Exception {
        final Activity home = home();
        // The server files a device's registrations under the Android id, a slash, then the
        // package name.
        final String device = DeviceUtils.getAndroidId(home) + "/" + home.getPackageName();
        // the server already holds this device's goals alert for Marseille: the screen brings it into the store
        read("http://www.sportsfeed.example/alerteandroid/addteam/4/" + home.getPackageName() + "/" + DeviceUtils.getAndroidId(home)
                + "/push/1/0/0/0/fr.ijson");
        // The server now holds Marseille's alert (team 4), but the local store does not yet.
        assertNull(AlertDao.getAlertTeamFlags(home, 4));

        final Activity alerts = host.tapMenuItem("Alertes/Ligue 1");
        assertTrue(alerts instanceof AlertsTeamsListActivity);
        final ListView list = (ListView) alerts.findViewById(R.id.list);
        until(() -> list.getChildCount() > 6);
        assertEquals("Alertes Ligue 1", ((TextView) alerts.findViewById(R.id.title)).getText().toString());
        assertEquals(8, list.getCount());
        assertEquals("Marseille", ((TextView) row(list, 3).findViewById(R.id.name)).getText().toString());
        // Opening the list synced the server's alert into the store: flags true, false, false for
        // team 4, and Marseille's row shows its bell.
        assertArrayEquals(new boolean[] { true, false, false }, AlertDao.getAlertTeamFlags(alerts, 4));
        assertTrue(bell(list, 3));
        assertFalse(bell(list, 6));

        // Paris (row 6): line-ups and periods
        setAlerts(list, 6, 1, 2);
        final View drawn = list.getAdapter().getView(6, null, list);
        // A freshly built row for position 6 shows the spinner while the request is running.
        assertEquals("spinner until the answer", 0, ((ViewSwitcher) drawn.findViewById(R.id.switcher)).getDisplayedChild());
        until(() -> bell(list, 6));
        assertTrue(bell(list, 6));
        assertFalse(pending(list, 6));
        // Ticks 1 and 2 give flags false, true, true, stored under team 1 for Paris; the server's
        // list then names Paris.
        assertArrayEquals(new boolean[] { false, true, true }, AlertDao.getAlertTeamFlags(alerts, 1));
        final String registered = read("http://www.sportsfeed.example/alerteandroid/getalertsteam/" + device + ".ijson");
        assertTrue(registered, registered.contains("\"name\":\"Paris\""));

        // Marseille: its only tick off removes it
        setAlerts(list, 3, 0);
        until(() -> !bell(list, 3));
        assertFalse(bell(list, 3));
        // With no tick left, the team leaves both the local store and the server's list.
        assertNull(AlertDao.getAlertTeamFlags(alerts, 4));
        assertFalse(read("http://www.sportsfeed.example/alerteandroid/getalertsteam/" + device + ".ijson").contains("\"name\":\"Marseille\""));

        // no answer: the spinner goes and error_alert shows
        SportsFeedServer.stop();
        // With the server down, the request for row 0 fails. The finally block restarts the server
        // so the test can go on reading it.
        try {
            setAlerts(list, 0, 0);
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            host.runFor(200);
        } finally {
            SportsFeedServer.start();
        }
        // After the failure, the row leaves the spinner, the bell stays off and error_alert is
        // shown as a toast.
        assertFalse(pending(list, 0));
        assertFalse(bell(list, 0));
        assertEquals(alerts.getString(R.string.error_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAlertsAddsThroughTheCompetitionsToTheirTeams() throws Exception {
        home();
        final Activity mine = host.tapMenuItem("Alertes/Mes alertes");
        assertTrue(mine instanceof AlertsListActivity);
        // Mes alertes starts with no alerts, which its empty view shows.
        until(() -> mine.findViewById(R.id.list_empty_view).isShown());

        shadowOf(mine).clickMenuItem(R.id.menu_add);
        final Activity competitions = host.runFor(1000);
        assertTrue(competitions instanceof AlertsCompetitionsListActivity);
        final ListView list = (ListView) competitions.findViewById(R.id.list);
        // Four competitions; row 1, Ligue 2, opens that competition's team list.
        assertEquals(4, list.getCount());
        assertEquals("Ligue 2", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());

        list.performItemClick(row(list, 1), 1, 0);
        final Activity teams = host.runFor(1000);
        assertTrue(teams instanceof AlertsTeamsListActivity);
        until(() -> ((ListView) teams.findViewById(R.id.list)).getChildCount() > 0);
        assertEquals("Alertes Ligue 2", ((TextView) teams.findViewById(R.id.title)).getText().toString());
        final ListView teamList = (ListView) teams.findViewById(R.id.list);
        assertEquals("Bastia", ((TextView) row(teamList, 0).findViewById(R.id.name)).getText().toString());

        // Bastia followed: Mes alertes lists it with its bell on
        setAlerts(teamList, 0, 0);
        until(() -> bell(teamList, 0));
        final Activity followed = host.tapMenuItem("Alertes/Mes alertes");
        final ListView mineList = (ListView) followed.findViewById(R.id.list);
        until(() -> mineList.getChildCount() > 0);
        // Opened again, Mes alertes lists exactly the one team followed.
        assertEquals(1, mineList.getCount());
        assertEquals("Bastia", ((TextView) row(mineList, 0).findViewById(R.id.name)).getText().toString());
        assertTrue(bell(mineList, 0));
    }
}
