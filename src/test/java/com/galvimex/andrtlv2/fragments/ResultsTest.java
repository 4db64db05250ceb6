/*
 * Opens the results screens through the app's menu with AppHost, against the sports feed server
 * started before each test, and checks what the pager's list and ranking views show. Helpers find
 * views by id under R.id.pager or by label text under the tab indicator. They rebuild list rows
 * with getView to read the adapter's current state. The alert tests go from the bell's dialog
 * through the server and back, reading the server's match alerts over HTTP, and one stops the
 * server to follow the failure path.
 */
package com.galvimex.andrtlv2.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.activities.MatchDetailActivity;
import com.galvimex.andrtlv2.activities.PronoActivity;
import com.galvimex.andrtlv2.activities.ResultsActivity;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.twitter.DeviceUtils;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The results screens, reached from the menu as a user does, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * One host per test; startAtHome launches it, and each helper's runFor moves that same app on.
     */
    private final AppHost host = new AppHost();

    @Before
    public void startAtHome() throws Exception {
        SportsFeedServer.start();
        host.launch();
        host.runUntilSettled(2000);
    }

    @Test
    public void ligue1ResultsShowTheServersRoundItsPickerAndTheRanking() {
        final Activity results = open("Résultats/Ligue 1");
        // The screen opens on the round the server marks as current, the fifth.
        assertEquals("5e journée", text(results, R.id.dayComp));
        final ListView list = list(results);
        assertEquals("four matches and the Pronostics banner", 5, list.getCount());
        // getView with no convert view builds a fresh row. Position 1 is the Paris match, live at
        // 67 minutes.
        final View paris = list.getAdapter().getView(1, null, list);
        assertEquals("Paris", text(paris, R.id.a_name));
        assertEquals("2 - 1", text(paris, R.id.score));
        assertEquals("67'", text(paris, R.id.live));
        // The logo is read from the first laid-out child rather than a fresh row, since the image
        // is checked on the row the list actually shows.
        assertNotNull("logo", ((ImageView) list.getChildAt(0).findViewById(R.id.a_img)).getDrawable());

        // Tapping the round label opens a picker listing all six rounds, and item 0 reloads the
        // list with round one.
        results.findViewById(R.id.dayComp).performClick();
        final ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Choisir une journée", picker.getTitle().toString());
        assertEquals(6, picker.getItems().length);
        picker.clickOnItem(0);
        assertEquals("1re journée", text(results, R.id.dayComp));
        assertEquals("Marseille", text(list.getAdapter().getView(0, null, list), R.id.a_name));
        assertEquals("no banner before the server's round", 0, list.getFooterViewsCount());

        // The tab is found by its label, then the ExpandableListView is searched for under the
        // pager, where group 0, child 0 is the leader.
        tapTab(results, "Classement");
        final ExpandableListView ranking = AppHost.find(results.findViewById(R.id.pager), ExpandableListView.class);
        final View first = ranking.getExpandableListAdapter().getChildView(0, 0, false, null, ranking);
        assertEquals("Paris", text(first, R.id.team));
        assertEquals("10", text(first, R.id.points));
    }

    @Test
    public void cupsShowResultsOnlyWithTheirPenalties() {
        // A cup opens on its final, has no ranking tab and titles its picker by rounds. Picker
        // item 1 is a round whose second match went to penalties, shown in parentheses.
        final Activity results = open("Résultats/Coupe de France");
        assertEquals("Finale", text(results, R.id.dayComp));
        assertNull("no ranking tab", find(results.findViewById(R.id.indicator), "Classement"));
        results.findViewById(R.id.dayComp).performClick();
        final ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Choisir un tour", picker.getTitle().toString());
        picker.clickOnItem(1);
        final ListView list = list(results);
        assertEquals("no banner out of Ligue 1", 0, list.getFooterViewsCount());
        assertEquals("(4 - 3)", text(list.getAdapter().getView(1, null, list), R.id.penalty_score));
    }

    @Test
    public void groupsRankByGroupAndTheirMatchesHaveNoDetail() {
        // A group competition opens on a group and ranks each group separately, two here, with
        // group B second.
        final Activity results = open("Résultats/Ligue des champions");
        assertEquals("Groupe B", text(results, R.id.dayComp));
        tapTab(results, "Classement");
        final ExpandableListView ranking = AppHost.find(results.findViewById(R.id.pager), ExpandableListView.class);
        assertEquals(2, ranking.getExpandableListAdapter().getGroupCount());
        assertEquals("Bayern Munich", text(ranking.getExpandableListAdapter().getChildView(1, 0, false, null, ranking), R.id.team));

        final ListView list = list(results);
        // Tapping a group match shows a toast and opens nothing, so runFor returns null.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Le détail des matchs n'est pas disponible pour cette compétition", ShadowToast.getTextOfLatestToast());
        assertNull(host.runFor(500));
    }

    @Test
    public void tappingAMatchOpensItsDetail() {
        final ListView list = list(open("Résultats/Ligue 1"));
        // Position 1 opens its detail screen with the Match as the "match" extra, id 117.
        list.performItemClick(list.getChildAt(1), 1, 0);
        final Activity detail = host.runFor(500);
        assertTrue(detail instanceof MatchDetailActivity);
        assertEquals(117L, ((Match) detail.getIntent().getParcelableExtra("match")).uid);
    }

    @Test
    public void theBellRegistersTheMatchAlertWithASpinnerUntilTheAnswer() throws Exception {
        final ListView list = list(open("Résultats/Ligue 1"));
        // OK swaps the switcher to its second child, the spinner, until the answer. After 2000 ms
        // the first child is back and the bell is checked.
        final AlertDialog dialog = tickGoals(list);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("spinner", 1, switcher(list).getDisplayedChild());
        host.runFor(2000);
        assertEquals(0, switcher(list).getDisplayedChild());
        assertTrue(((android.widget.Checkable) list.getAdapter().getView(1, null, list).findViewById(R.id.alert_indicator)).isChecked());

        // The server's own list then holds 117 with scores at 1.
        final JSONArray alerts = serverMatchAlerts(list.getContext().getApplicationContext());
        assertEquals(117L, alerts.getJSONObject(0).getLong("id"));
        assertEquals(1, alerts.getJSONObject(0).getInt("scores"));

        // Toggling Goals again leaves no box ticked, which removes the alert both on screen and on
        // the server.
        tickGoals(list).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runFor(2000);
        assertFalse("all unticked: removed", ((android.widget.Checkable) list.getAdapter().getView(1, null, list).findViewById(R.id.alert_indicator)).isChecked());
        assertEquals(0, serverMatchAlerts(list.getContext().getApplicationContext()).length());
    }

    /**
     * Fetches this device's match alerts from the server, addressed by the Android id and the
     * package name, and returns the flux array.
     */
    private static JSONArray serverMatchAlerts(Context app) throws Exception {
        try (InputStream in = new URL("http://www.football-feed.example/alerteandroid/getalertsmatch/"
                + DeviceUtils.getAndroidId(app) + "/" + app.getPackageName() + ".ijson").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("flux");
        }
    }

    @Test
    public void aFailedAlertRequestClearsTheSpinner() throws Exception {
        final ListView list = list(open("Résultats/Ligue 1"));
        final AlertDialog dialog = tickGoals(list);
        // The server is down only around the OK tap and is started again in finally, so the rest
        // of the test has it back even if the tap throws.
        SportsFeedServer.stop();
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.runFor(2000);
        } finally {
            SportsFeedServer.start();
        }
        // The failure returns the switcher to its first child, leaves the bell unchecked and shows
        // a toast.
        assertEquals(0, switcher(list).getDisplayedChild());
        assertFalse(((android.widget.Checkable) list.getAdapter().getView(1, null, list).findViewById(R.id.alert_indicator)).isChecked());
        assertEquals("L'alerte n'a pas pu être modifiée", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pronoFromTheMenuAndFromTheLigue1Banner() {
        // The menu opens the Pronostics screen directly, and the banner, the last adapter item in
        // Ligue 1, opens it again on click.
        assertTrue(host.tapMenuItem("Pronostics") instanceof PronoActivity);
        final ListView list = list(open("Résultats/Ligue 1"));
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        assertTrue(host.runFor(500) instanceof PronoActivity);
    }

    private Activity open(String menuItem) {
        // Fails at once if the entry does not open ResultsActivity, then gives the screen 2000 ms
        // to load.
        final Activity results = host.tapMenuItem(menuItem);
        assertTrue(results instanceof ResultsActivity);
        host.runFor(2000);
        return results;
    }

    /** Toggles "Buts" in the bell's dialog of the second match (Paris - Marseille, live). */
    private static AlertDialog tickGoals(ListView list) {
        // The bell of a freshly built row is clicked, and idling the looper lets the dialog show
        // before it is read back.
        list.getAdapter().getView(1, null, list).findViewById(R.id.alert_indicator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the Goals choice; each clickOnItem toggles it, so a second call unticks it.
        shadowOf(dialog).clickOnItem(0);
        return dialog;
    }

    private static ViewSwitcher switcher(ListView list) {
        // Each call builds a new row for position 1, so it reflects the adapter's current state
        // rather than a stale view.
        return (ViewSwitcher) list.getAdapter().getView(1, null, list).findViewById(R.id.switcher);
    }

    private static ListView list(Activity results) {
        return (ListView) results.findViewById(R.id.pager).findViewById(R.id.items);
    }

    private void tapTab(Activity results, String label) {
        find(results.findViewById(R.id.indicator), label).performClick();
        host.runFor(2000);
    }

    private static View find(View root, String label) {
        // Depth-first search for the first TextView whose whole text equals the label; gives null
        // when none matches.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            final View found = find(((android.view.ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        // Looks only under the pager, so a view with the same id elsewhere in the activity is not
        // picked up.
        return ((TextView) activity.findViewById(R.id.pager).findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
