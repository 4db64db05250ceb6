/*
 * Drives the app through AppHost from launch, with the sports feed server running, and checks the
 * floating match bubbles. Bubbles are read back from the window manager's views through
 * Robolectric's shadow, and the saved state from the JSON list that BubbleController keeps in the
 * default preferences. home starts the feed and settles the launch; liveTab and tapMatch open
 * matches; push sends a push broadcast and waits on the saved list and the wake lock; touch feeds
 * raw motion events to a bubble. Tests read state only through overlays, badge and saved, so the
 * order of their taps and pushes fixes the expected saved string.
 */
package com.galvimex.andrtlv2.bubbleimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvimex.andpush.PushUtils;
import com.galvimex.andrtlv2.activities.BubbleMatchDetailsActivity;
import com.galvimex.andrtlv2.activities.LiveActivity;
import com.galvimex.andrtlv2.bubblev2.BubbleController;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.fragments.LiveMatchesFragment;
import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.rtlfoot.host.ServiceStartingShadow;
import com.galvimex.stubs.SportsFeedServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating match bubbles (windows of their own, read back from the window manager) and the
 * bubble match screen, from the start, against the feed stand-in and the push stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubsBubblesTest {
    /**
     * The Robolectric application, used by the helpers that read preferences, query the provider
     * or send broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One host per test instance; home launches it and every later runFor advances that same app.
     */
    private final AppHost host = new AppHost();

    /**
     * Starts the feed server before launching, so the requests the app makes on start find it,
     * then returns the activity that runUntilSettled gives back for 4000.
     */
    private Activity home() throws Exception {
        SportsFeedServer.start();
        host.launch();
        return host.runUntilSettled(4000);
    }

    /** The windows over the screen (TYPE_PHONE): the bubbles, which take the drags, or the remove bar. */
    private static List<View> overlays(boolean bubbles) {
        // Only TYPE_PHONE windows count. Among them, a window with a foreground_view is a bubble
        // and any other is the remove bar, so overlays(false).get(0) is the remove bar.
        final List<View> found = new ArrayList<View>();
        // Walks every view the shadow window manager holds, in the order it holds them.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // The presence of foreground_view is compared with the flag, so one loop serves both
            // lists: true keeps the windows that have it, false keeps the rest.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE
                    && (window.findViewById(R.id.foreground_view) != null) == bubbles) {
                found.add(window);
            }
        }
        return found;
    }

    private static List<View> bubbles() {
        return overlays(true);
    }

    /**
     * A count view that is not visible reads as "", so a bubble without a shown badge gives an
     * empty string rather than its hidden text.
     */
    private static String badge(View bubble) {
        final TextView count = (TextView) bubble.findViewById(R.id.event_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** The bubbles kept in the preferences, oldest first, as "match id:event count". */
    private String saved() throws Exception {
        // The key is the controller's class name plus _BUBBLES. A missing key parses as an empty
        // array, so saved() gives "" before any bubble is stored.
        final JSONArray list = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app).getString(BubbleController.class.getName() + "_BUBBLES", "[]"));
        final StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            // Entries are joined by single spaces as mId:mEventsCount. For example, 117 with one
            // event followed by 118 with none gives "117:1 118:0".
            ids.append(i > 0 ? " " : "").append(list.getJSONObject(i).getLong("mId")).append(':').append(list.getJSONObject(i).getInt("mEventsCount"));
        }
        return ids.toString();
    }

    /** Lets the app run until the saved bubbles are the expected ones (or 10 s have gone). */
    private void await(String expected) throws Exception {
        // Polls in 100 ms steps at most 100 times, then asserts, so a list that never matches
        // fails showing the last saved value.
        for (int i = 0; i < 100 && !saved().equals(expected); i++) {
            host.runFor(100);
        }
        assertEquals(expected, saved());
    }

    private static boolean notified(Context context, long matchId) {
        // Filters MatchedNotified rows by id; any count other than exactly one gives false.
        try (Cursor cursor = context.getContentResolver().query(AlertDao.buildUri(context, "MatchedNotified"), null, "id = " + matchId, null, null)) {
            return cursor.getCount() == 1;
        }
    }

    /** A push for that match, until its service is done (the wake lock goes) and it changed the saved bubbles. */
    private void push(long matchId) throws Exception {
        // The list from before the push is kept so that the loop below can wait for it to change.
        final String before = saved();
        // The payload carries an aps object with the match id as a string and the alert text that
        // the notification test later reads back.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("content", "{\"aps\":{\"match_id\":\"" + matchId + "\",\"alert\":\"But !\"}}"));
        // Keeps running while the saved list is unchanged or the latest wake lock is still held,
        // up to 100 steps of 100 ms. It does not assert, so a push that changes nothing just runs
        // the loop out.
        for (int i = 0; i < 100 && (saved().equals(before) || ShadowPowerManager.getLatestWakeLock().isHeld()); i++) {
            host.runFor(100);
        }
    }

    private static void touch(View bubble, int action, float y) {
        // Down time and event time are both now, x stays at 100, and only y differs between the
        // calls.
        final long now = SystemClock.uptimeMillis();
        // Sent to foreground_view, the view that takes the drags, not to the window's root.
        bubble.findViewById(R.id.foreground_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /** Drags the bubble down onto the remove bar at the bottom of the screen. */
    private void dropOnRemoveBar(View bubble) {
        // Down at y 100, then a move to y 2000, puts the bubble over the remove bar, whose text
        // turns red. The up at the same y drops it there, and 500 ms lets the removal finish.
        touch(bubble, MotionEvent.ACTION_DOWN, 100);
        touch(bubble, MotionEvent.ACTION_MOVE, 2000);
        assertEquals("red over it", 0xFFFF0000, ((TextView) overlays(false).get(0).findViewById(R.id.text)).getCurrentTextColor());
        touch(bubble, MotionEvent.ACTION_UP, 2000);
        host.runFor(500);
    }

    /** The live tab of the Live screen, the live matches in kick-off order: 117, then 118. */
    private ExpandableListView liveTab() {
        // Opens the Live menu entry, gives it 3000 ms to load, and takes the list from whatever
        // activity host.shown reports.
        host.tapMenuItem("Live");
        host.runFor(3000);
        return (ExpandableListView) host.shown().findViewById(R.id.list);
    }

    private void tapMatch(ExpandableListView list, int child) {
        // Group 0 is the live group. The child's packed position is turned into a flat list
        // position so performItemClick hits that row, with no row view passed.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        host.runFor(1000);
    }

    private static String texts(View view) {
        // Gathers the text of every shown TextView under the view, depth first, each followed by
        // "|", so contains("Lille|") matches a text ending in that name.
        String all = view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    @Test
    public void liveTapsPushesAndRestartKeepTheBubblesUntilTheRemoveBar() throws Exception {
        // No bubble exists before a match is tapped.
        home();
        assertEquals(0, bubbles().size());
        final ExpandableListView live = liveTab();
        tapMatch(live, 0);
        // Tapping live match 117 gives one bubble window with no badge.
        assertEquals(1, bubbles().size());
        assertEquals("", badge(bubbles().get(0)));
        // A push for the bubbled match 117 raises its saved count to one, which the badge shows.
        push(117);
        assertEquals("1", badge(bubbles().get(0)));
        // The second tapped match joins the saved list, but the screen still has a single bubble
        // window.
        tapMatch(live, 1);
        assertEquals("one bubble over the screen", 1, bubbles().size());
        assertEquals("117:1 118:0", saved());
        // Three pushes for other matches add three entries with one event each, and the oldest,
        // 117, drops out of the saved list.
        for (long finished : new long[] { 101, 102, 103 }) {
            push(finished);
        }
        assertEquals("the four newest", "118:0 101:1 102:1 103:1", saved());

        // the app's process ends; Home's start shows the saved ones
        ServiceStartingShadow.reset();
        // Resetting the service and window shadows drops the running service and every overlay
        // while the preferences stay, so the second home must rebuild the bubble from the saved
        // data.
        ShadowWindowManagerImpl.reset();
        home();
        assertEquals(1, bubbles().size());
        assertEquals("1", badge(bubbles().get(0)));
        assertEquals("118:0 101:1 102:1 103:1", saved());

        // Dropping the one shown bubble clears every saved entry, not only the shown one.
        dropOnRemoveBar(bubbles().get(0));
        assertEquals(0, bubbles().size());
        assertEquals("", saved());

        // the remove bar shows its text white again
        push(117);
        // A new push brings a bubble back. Pressing it shows the remove bar, whose text must be
        // white again, so a red left over from the earlier drop would fail here.
        touch(bubbles().get(0), MotionEvent.ACTION_DOWN, 100);
        final View removeBar = overlays(false).get(0);
        assertEquals(View.VISIBLE, removeBar.getVisibility());
        assertEquals(0xFFFFFFFF, ((TextView) removeBar.findViewById(R.id.text)).getCurrentTextColor());
    }

    @Test
    public void aBubbleOpensItsMatchWhoseHeaderSwitchesMatchesAndOpensTheLiveList() throws Exception {
        // Taps 117 and then 118, then pushes 118 so that the bubble carries a badge of 1.
        home();
        final ExpandableListView live = liveTab();
        tapMatch(live, 0);
        tapMatch(live, 1);
        push(118);
        final View bubble = bubbles().get(0);
        assertEquals("1", badge(bubble));

        // A down and an up at the same point, with no move between them, act as a tap that opens
        // the match screen.
        touch(bubble, MotionEvent.ACTION_DOWN, 100);
        touch(bubble, MotionEvent.ACTION_UP, 100);
        final Activity screen = host.runFor(1000);
        assertTrue(screen instanceof BubbleMatchDetailsActivity);
        host.runFor(3000);
        // While that screen shows, no bubble window is left, and opening it has reset both saved
        // counts to zero.
        assertEquals("hidden while it shows", 0, bubbles().size());
        assertEquals("badge cleared", "117:0 118:0", saved());
        // The fragment shows Lille, a team of match 118 as the last test's comment names it.
        assertTrue(texts(screen.findViewById(R.id.fragment_container)).contains("Lille|"));

        // the header: the live bubble, then the matches newest first
        final ViewGroup header = (ViewGroup) screen.findViewById(R.id.bubble_header_layout);
        // Three header children: the live entry, then the two bubbled matches newest first. Child
        // 2 is therefore the older match 117, whose page shows Marseille.
        assertEquals(3, header.getChildCount());
        header.getChildAt(2).findViewById(R.id.border).performClick();
        host.runFor(3000);
        assertTrue(texts(screen.findViewById(R.id.fragment_container)).contains("Marseille|"));

        // Child 0 replaces the page with a LiveMatchesFragment under the tag "fragment", and that
        // live list shows Marseille too.
        header.getChildAt(0).findViewById(R.id.border).performClick();
        host.runFor(3000);
        assertTrue(((BubbleMatchDetailsActivity) screen).getSupportFragmentManager().findFragmentByTag("fragment") instanceof LiveMatchesFragment);
        assertTrue(texts(screen.findViewById(R.id.fragment_container)).contains("Marseille|"));
    }

    @Test
    public void homeRegistersForPushAndAPushNotifiesAndBubblesItsMatch() throws Exception {
        // Launch alone must leave a non-empty push registration id.
        final Activity home = home();
        assertTrue(PushUtils.getRegistrationId(home).length() > 0);
        // One push for 118 gives a notification with the push's alert as its text and LiveActivity
        // behind its tap. It also gives a bubble badged 1, the saved entry 118:1 and a
        // MatchedNotified row.
        push(118);
        final Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("But !", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LiveActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("1", badge(bubbles().get(0)));
        assertEquals("118:1", saved());
        assertTrue(notified(app, 118));
    }

    @Test
    public void followedLiveMatchesGetTheirBubbleOnce() throws Exception {
        // the store follows match 118 (Lille - Monaco) from an earlier session
        final ContentValues alert = new ContentValues();
        // A MatchAlerts row with scores set for 118 is written before launch, so the app finds
        // that match already followed when it starts.
        alert.put("id", 118);
        alert.put("scores", 1);
        app.getContentResolver().insert(AlertDao.buildUri(app, "MatchAlerts"), alert);
        home();
        // The start alone bubbles 118 with no events and records it as notified.
        await("118:0");
        assertTrue(notified(app, 118));
        // Dropping the bubble empties the saved list before the team alerts are added.
        dropOnRemoveBar(bubbles().get(0));

        // following Monaco (118 again, already notified) and Marseille (117, Paris - Marseille)
        AlertDao.saveAlertTeam(app, new AlertTeam("", 3, false, false, false, true));
        // Team ids 3 and 4 are followed with only the last flag set. Both live matches now
        // qualify, but only 117 is added, because 118 already has its notified row, so the list
        // ends as "117:0".
        AlertDao.saveAlertTeam(app, new AlertTeam("", 4, false, false, false, true));
        await("117:0");
        assertEquals(1, bubbles().size());
        assertTrue(notified(app, 117));
    }
}
