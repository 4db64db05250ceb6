/*
 * Robolectric tests drive the app from launch through AppHost to the live matches screen, the Home
 * live counter and the match detail screen, with each test answered by the sports feed server
 * started before it. Some tests stop the server to make requests fail and start it again, in a
 * finally block or later in the test, so the remaining steps load normally. Assertions compare
 * flattened text: text joins the visible text under a view with spaces, and rows joins list rows
 * with " | ". Day labels are rebuilt from LocalDate.now() in French, so expectations follow the
 * current day. Time is moved on with host.runFor, runUntilSettled and the main Looper's idleFor,
 * so reload and refresh periods pass without real waiting.
 */
package com.galvimex.andrtlv2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.adapters.MatchResultsAdapter;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.model.Alert;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.twitter.DeviceUtils;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The live matches screen from the start, against the feed stand-in: today holds Paris - Marseille
 * (2 - 1, 67') and Lille - Monaco (half time) live, a finished and a coming match; yesterday three
 * finished Ligue 2 matches, tomorrow three coming ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class LiveMatchesTest {
    /**
     * JUnit 4 builds a new instance for each test, so each test launches its own host.
     */
    private final AppHost host = new AppHost();
    /**
     * The application context serves string resources, the alert store lookups and the device id
     * in the server alert URL.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void feed() throws Exception {
        // Runs before every test; tests that need a failing feed stop it themselves.
        SportsFeedServer.start();
    }

    @Test
    public void theChosenDaysMatchesByTabFromTheDayPickerAndReloaded() throws Exception {
        host.launch();
        host.runUntilSettled(3000);
        final Activity live = host.tapMenuItem("Live");
        host.runFor(2000);
        // Today's button carries the count of all four of today's matches (two live, one finished,
        // one coming), not only the live ones on the open tab.
        assertEquals(button(LocalDate.now()) + "\n(4)", text(live.findViewById(R.id.action_button_text)));
        final RadioGroup tabs = (RadioGroup) live.findViewById(R.id.tabs);
        assertEquals(R.id.tab_live, tabs.getCheckedRadioButtonId());
        final ExpandableListView list = (ExpandableListView) live.findViewById(R.id.list);
        // The Live tab holds only the two live matches, under their league group row.
        assertEquals("Ligue 1 | Paris 2 - 1 67' Marseille | Lille 0 - 0 45' Monaco", rows(list));
        host.tap(live.findViewById(R.id.tab_incoming));
        assertTrue(rows(list).startsWith("Ligue 1 | Nice "));

        host.tap(live.findViewById(R.id.item_filter));
        final String yesterday = "Hier (3)";
        final String inAWeek = date(LocalDate.now().plusDays(7)) + " (4)";
        // The surrounding " | " separators make each label match whole. Yesterday, today and
        // tomorrow are named, and other days are dated: seven days ahead shows as a full French
        // date with its count of 4.
        assertTrue(days().contains(" | " + yesterday + " | Aujourd'hui (4) | Demain (3) | " + inAWeek + " | "));
        // picked while today's three lists, refreshed, are still on their way: yesterday's alone shows
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Both clicks go straight to the views with no host run between them, so the refresh's
        // answers only come in during pickDay's runFor.
        live.findViewById(R.id.menu_refresh).performClick();
        live.findViewById(R.id.item_filter).performClick();
        pickDay(yesterday);
        assertEquals(button(LocalDate.now().minusDays(1)) + "\n(3)", text(live.findViewById(R.id.action_button_text)));
        // A past day opens on the Finished tab, and its Live tab cannot be chosen.
        assertEquals(R.id.tab_finished, tabs.getCheckedRadioButtonId());
        assertFalse(live.findViewById(R.id.tab_live).isEnabled());
        assertTrue(rows(list).startsWith("Ligue 2 | Bordeaux 1 - 0 "));

        // Refresh, then the reload two minutes later, each show the day's scores as the feed gives them anew
        final Match before = adapter(list).getMatch(0, 0);
        host.tap(live.findViewById(R.id.menu_refresh));
        host.runFor(1000);
        final Match refreshed = adapter(list).getMatch(0, 0);
        assertNotSame(before, refreshed);
        assertTrue(rows(list).startsWith("Ligue 2 | Bordeaux 1 - 0 "));
        // Moving the main looper on two minutes fires the scheduled reload; runFor then lets its
        // answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        host.runFor(1000);
        assertNotSame(refreshed, adapter(list).getMatch(0, 0));
        assertTrue(rows(list).startsWith("Ligue 2 | Bordeaux 1 - 0 "));
    }

    @Test
    public void theLiveButtonShowsTheServersLiveCountRefreshedOnItsPeriod() throws Exception {
        // Stopped before launch, so Home's first live count request fails and the counter stays
        // hidden.
        SportsFeedServer.stop();
        host.launch();
        final Activity home = host.runUntilSettled(3000);
        final TextView count = (TextView) home.findViewById(R.id.count_live);
        assertEquals(View.GONE, count.getVisibility());
        SportsFeedServer.start();
        // Four minutes on, the counter is still hidden; one more minute shows it. The count is
        // therefore asked again after more than four and at most five minutes, and not as soon as
        // the server returns. The "2" is today's two live matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        host.runFor(1000);
        assertEquals(View.GONE, count.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        host.runFor(1000);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", text(count));
    }

    @Test
    public void theBellRegistersThenRemovesTheMatchAlertOnTheServerAndInTheStore() throws Exception {
        final ExpandableListView list = liveList();
        // Child 0 is the league group row, so child 1 is the first match's row.
        host.tap(list.getChildAt(1).findViewById(R.id.alert_indicator));
        final ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("Buts Compositions Périodes", choices.getAdapter().getItem(0) + " " + choices.getAdapter().getItem(1)
                + " " + choices.getAdapter().getItem(2));
        // Ticks items 0 and 2 (goals and periods) and leaves item 1 unticked, which gives the 1 0
        // 1 flags checked below.
        choices.performItemClick(null, 0, 0);
        choices.performItemClick(null, 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only idle, with no host run, so the request is still pending and the spinner shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("spinner until the answer", 1, switcher(list).getDisplayedChild());
        host.runFor(1500);
        assertEquals(0, switcher(list).getDisplayedChild());
        assertTrue(((Checkable) list.getChildAt(1).findViewById(R.id.alert_indicator)).isChecked());
        // The server's alert list for this device and package now holds a single entry whose flags
        // match the ticks.
        final JSONObject registered = serverMatchAlerts().getJSONObject(0);
        assertEquals("117 1 0 1", registered.getLong("id") + " " + registered.getInt("scores") + " "
                + registered.getInt("lineups") + " " + registered.getInt("periods"));
        final Alert stored = AlertDao.getMatchAlert(app, 117);
        assertTrue(stored.scores && !stored.lineups && stored.periods);

        host.tap(list.getChildAt(1).findViewById(R.id.alert_indicator));
        // Unticking both ticked items leaves no flag set. The alert is then removed on the server
        // and in the store, not kept with all flags off.
        choices(new int[] { 0, 2 });
        host.runFor(1500);
        assertFalse(((Checkable) list.getChildAt(1).findViewById(R.id.alert_indicator)).isChecked());
        assertEquals(0, serverMatchAlerts().length());
        assertNull(AlertDao.getMatchAlert(app, 117));
    }

    @Test
    public void aLiveMatchOpensItsDetailWithFicheCompoAndClassement() throws Exception {
        final ExpandableListView list = liveList();
        // Group 0, child 0 is the first live match.
        final Activity detail = host.tapChild(list, 0, 0);
        assertTrue(detail instanceof MatchDetailActivity);
        host.runFor(2000);
        assertTrue(text(detail.findViewById(R.id.content_switcher)).startsWith(
                "Journée 5 Paris 2 - 1 Live ! 67' Marseille Fiche Compo Classement "));
        // The tab buttons are the children of contentIndicator's first child: index 1 is Compo and
        // index 2 is Classement.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.contentIndicator)).getChildAt(0);
        final String page = text(detail.findViewById(R.id.contentContainer));
        assertTrue(page, page.startsWith("Buts Rayan Dupuis (9') But Ibrahim Diallo (38') But Enzo Girard (52') Penalty "
                + "Cartons Romain Picard (23') Faute "));
        assertTrue(page, page.contains("Remplacements Louis Mercier Sacha Lemoine (61') "));
        host.tap(tabs.getChildAt(1));
        assertTrue(text(detail.findViewById(R.id.contentContainer)).contains("GARDIENS Hugo Marchal"));
        host.tap(tabs.getChildAt(2));
        // Classement needs its own load from the feed before it shows its standings row.
        host.runFor(1000);
        assertTrue(text(detail.findViewById(R.id.contentContainer)).contains("8 Lens 0 4 0 0 4 -8"));
    }

    @Test
    public void anUpcomingMatchCountsDownWithOnlyItsCompoThenStartsAtKickOff() throws Exception {
        final ExpandableListView list = liveList();
        host.tap(((Activity) list.getContext()).findViewById(R.id.item_filter));
        pickDay("Demain (3)");
        // The match timestamp is in seconds, so it is multiplied by 1000 to compare with Date
        // milliseconds.
        final long kickOff = adapter(list).getMatch(0, 0).timestamp * 1000;
        // left before kick-off: its countdown ends with it
        host.tapChild(list, 0, 0);
        // The first detail is opened, left and replaced by a second one, which is the one checked.
        host.runFor(2000);
        host.pressBack();
        final Activity detail = host.tapChild(list, 0, 0);
        host.runFor(2000);
        final ViewSwitcher header = (ViewSwitcher) detail.findViewById(R.id.switcher);
        assertEquals("countdown", 0, header.getDisplayedChild());
        assertEquals("20h00", text(detail.findViewById(R.id.match_state)));
        assertEquals("Compo", text(detail.findViewById(R.id.contentIndicator)));

        // Advances the system clock by exactly the milliseconds left until kick-off. Idling the
        // looper then runs the due countdown step, which switches the header to the score and adds
        // the other tabs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(kickOff - new Date().getTime()));
        shadowOf(Looper.getMainLooper()).idle();
        host.runFor(1000);
        assertEquals(1, header.getDisplayedChild());
        assertEquals("Fiche Compo Classement", text(detail.findViewById(R.id.contentIndicator)));
    }

    @Test
    public void anUnsupportedMatchShowsItsDialogAndACupMatchHasNoClassement() throws Exception {
        final ExpandableListView list = liveList();
        final Activity live = (Activity) list.getContext();
        host.tap(live.findViewById(R.id.item_filter));
        // Six days back holds four matches led by a cup group.
        pickDay(date(LocalDate.now().minusDays(6)) + " (4)");
        assertTrue(rows(list).startsWith("Ligue des champions | "));
        // tapChild gives null because no detail screen opens; the unavailable dialog shows
        // instead.
        assertNull(host.tapChild(list, 0, 0));
        assertEquals(app.getString(R.string.match_detail_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        host.tap(live.findViewById(R.id.item_filter));
        pickDay(date(LocalDate.now().minusDays(3)) + " (2)");
        assertTrue(rows(list).contains(" | Paris 1 - 1 "));
        // Child 1 of group 0 is the cup match. Its detail has no Classement tab.
        final Activity detail = host.tapChild(list, 0, 1);
        host.runFor(2000);
        assertEquals("(4 - 3)", text(detail.findViewById(R.id.match_state)));
        assertEquals("Fiche Compo", text(detail.findViewById(R.id.contentIndicator)));
    }

    @Test
    public void aFailedAlertRequestClearsTheSpinnerWithItsErrorAndAFailedListShowsNone() throws Exception {
        final ExpandableListView list = liveList();
        final Activity live = (Activity) list.getContext();
        // Stopped once the list has loaded, so only the alert request and the refresh fail. The
        // finally block restarts the server so the day picked afterwards loads.
        SportsFeedServer.stop();
        try {
            host.tap(list.getChildAt(1).findViewById(R.id.alert_indicator));
            // Ticks only item 1 (lineups) and confirms.
            choices(new int[] { 1 });
            host.runFor(1500);
            assertEquals(0, switcher(list).getDisplayedChild());
            assertFalse(((Checkable) list.getChildAt(1).findViewById(R.id.alert_indicator)).isChecked());
            assertEquals(app.getString(R.string.error_alert), ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());

            host.tap(live.findViewById(R.id.menu_refresh));
            host.runFor(1000);
            // The failed refresh adds no toast: the count is still the alert's single one.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            SportsFeedServer.start();
        }
        // today's lists failed: yesterday's, picked with the feed back, shows
        host.tap(live.findViewById(R.id.item_filter));
        pickDay("Hier (3)");
        assertTrue(rows(list).startsWith("Ligue 2 | Bordeaux 1 - 0 "));
    }

    /** From the start to the Live screen by Home's Live button; its list of today's live matches. */
    private ExpandableListView liveList() {
        host.launch();
        host.runUntilSettled(3000);
        // Reaches Live through Home's Live button rather than the menu.
        final Activity live = host.tap(host.shown().findViewById(R.id.live_button_id));
        host.runFor(2000);
        return (ExpandableListView) live.findViewById(R.id.list);
    }

    /** Ticks (or unticks) these choices of the alert dialog, then OK. */
    private void choices(int[] which) {
        // The dialog is fetched once, so the item clicks and OK all go to the same dialog.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i : which) {
            dialog.getListView().performItemClick(null, i, 0);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private String days() {
        final ListView days = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The leading and trailing " | " let contains checks bound every label on both sides.
        final StringBuilder all = new StringBuilder(" | ");
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // getView with no convertView builds each label row afresh, whether or not it is on
            // screen.
            all.append(text(days.getAdapter().getView(i, null, days))).append(" | ");
        }
        return all.toString();
    }

    private void pickDay(String label) {
        final ListView days = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // Picks the first row whose whole visible text equals the label, then gives the list
            // 1.5 s to load that day.
            if (label.equals(text(days.getAdapter().getView(i, null, days)))) {
                days.performItemClick(null, i, 0);
                host.runFor(1500);
                return;
            }
        }
        // The failure message lists every label offered.
        throw new AssertionError(label + " not in" + days());
    }

    private static MatchResultsAdapter adapter(ExpandableListView list) {
        return (MatchResultsAdapter) list.getExpandableListAdapter();
    }

    /** The first match's alert switcher: the bell (0) or the pending spinner (1). */
    private static ViewSwitcher switcher(ExpandableListView list) {
        // Child 1 is the first match row under the first group.
        return (ViewSwitcher) list.getChildAt(1).findViewById(R.id.switcher);
    }

    /** The list's rows as shown, " | " between them. */
    private static String rows(ExpandableListView list) {
        final StringBuilder rows = new StringBuilder();
        // getChildCount covers only the rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(i > 0 ? " | " : "").append(text(list.getChildAt(i)));
        }
        return rows.toString();
    }

    /** The visible text under view, one space between views. */
    private static String text(View view) {
        final StringBuilder text = new StringBuilder();
        // GONE or INVISIBLE views and their subtrees add nothing. A space is added only between
        // two non-empty parts; for example, the parts "Paris", "" and "2 - 1" give "Paris 2 - 1".
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final String child = text(((ViewGroup) view).getChildAt(i));
            text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return text.toString();
    }

    /** The day as the day button shows it: "Jeu. 17". */
    private static String button(LocalDate day) {
        return capital(DateTimeFormatter.ofPattern("EEE dd", Locale.FRANCE).format(day));
    }

    /** The day as the day picker shows it: "Jeudi 24 décembre 2026". */
    private static String date(LocalDate day) {
        return capital(DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", Locale.FRANCE).format(day));
    }

    private static String capital(String text) {
        // The text must be non-empty: substring(0, 1) throws on an empty string.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    private JSONArray serverMatchAlerts() throws Exception {
        // The alert list is asked per device id and package name.
        final URL url = new URL("http://" + SportsFeedServer.HOST + "/alerteandroid/getalertsmatch/"
                + DeviceUtils.getAndroidId(app) + "/" + app.getPackageName() + ".ijson");
        // Reads the whole body as UTF-8 and returns its "flux" array.
        return new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("flux");
    }
}
