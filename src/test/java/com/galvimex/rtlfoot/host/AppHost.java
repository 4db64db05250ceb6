package com.galvimex.rtlfoot.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;

import com.galvimex.rtlfoot.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The device's part, for the tests and the start command: starts the activities the app asks for
 * as the system does (the shown one is paused and stopped, and destroyed once it finished), lets
 * the main looper's clock run while the app's threads work, and passes a user's taps and keys.
 */
public final class AppHost {
    private static final long STEP_MS = 100;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> mShown;

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(mApp.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public Activity shown() {
        return mShown.get();
    }

    /**
     * Lets the clock run for up to ms milliseconds, at twice real time so that the app's threads
     * (network, services) get their time too; returns the activity that the app started
     * meanwhile, now shown, or null when it started none.
     */
    public Activity runFor(long ms) {
        final Intent next = runUntilSent(ms);
        return next != null ? start(next) : null;
    }

    /** Runs until the app stops starting activities, each given up to ms; returns the one shown. */
    public Activity runUntilSettled(long ms) {
        while (runFor(ms) != null) {
        }
        return shown();
    }

    /** A key pressed and released on the shown activity. */
    public void pressKey(int keyCode) {
        shown().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shown().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        runFor(STEP_MS * 5);
    }

    /**
     * Opens the menu with the MENU key and taps the row labelled by path: a group's label, or
     * "group/child" for an item of a group (the group is expanded first).
     */
    public Activity tapMenuItem(String path) {
        pressKey(KeyEvent.KEYCODE_MENU);
        final ExpandableListView list = find(shown().findViewById(R.id.menu_frame), ExpandableListView.class);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        final String[] labels = path.split("/");
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            final View groupView = adapter.getGroupView(group, false, null, list);
            if (!labels[0].equals(text(groupView))) {
                continue;
            }
            if (labels.length == 1) {
                list.performItemClick(groupView, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
                return runFor(STEP_MS * 5);
            }
            list.expandGroup(group);
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                final View childView = adapter.getChildView(group, child, false, null, list);
                if (labels[1].equals(text(childView))) {
                    list.performItemClick(childView, list.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(group, child)), 0);
                    return runFor(STEP_MS * 5);
                }
            }
        }
        throw new IllegalArgumentException("no menu item " + path);
    }

    private Activity start(Intent intent) {
        final ResolveInfo info = mApp.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity for " + intent);
        }
        final Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (mShown != null) {
            mShown.pause();
        }
        final ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (mShown != null) {
            mShown.stop();
            if (mShown.get().isFinishing()) {
                mShown.destroy();
            } else {
                mUnder.push(mShown);
            }
        }
        mShown = next;
        return next.get();
    }

    /** The first view of that type under root, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            final T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How far below the top of a screen's "contener" its content (the layout's first view) starts. */
    public static int contentTop(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.contener)).getChildAt(0).getTop();
    }

    private static String text(View row) {
        return find(row, TextView.class).getText().toString();
    }

    /**
     * Lets the clock run as runFor does until the app starts an activity, and returns its intent
     * unstarted (runFor starts it): also one for another app (a browser, a mail app, a chooser),
     * which this device lacks.
     */
    public Intent runUntilSent(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            final Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            try {
                Thread.sleep(STEP_MS / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /**
     * Runs the activity that the shown one started for a result, as the system does, and hands
     * its result back to the shown one.
     */
    public void runForResult() throws ClassNotFoundException {
        final Intent intent = shadowOf(shown()).getNextStartedActivityForResult().intent;
        shadowOf(mApp).getNextStartedActivity();
        mShown.pause();
        final Activity started = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(shown()).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        mShown.resume();
    }

    /**
     * Hands an intent from outside (a browser's redirect) to the app as the system does: to the
     * shown activity's onNewIntent when the intent resolves to it and it is single-top or
     * single-task, else to a new activity.
     */
    public Activity deliver(Intent intent) {
        final ActivityInfo info = mApp.getPackageManager().resolveActivity(intent, 0).activityInfo;
        if (info.name.equals(shown().getClass().getName()) && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            mShown.newIntent(intent);
            return shown();
        }
        return start(intent);
    }

    /** The activities under the shown one, the last shown on top. */
    private final ArrayDeque<ActivityController<? extends Activity>> mUnder = new ArrayDeque<>();

    /** Taps the options menu item of that id, in the action bar or its overflow. */
    public Activity tapOptionsItem(int id) {
        if (!shown().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0)) {
            throw new IllegalArgumentException("no menu item " + id);
        }
        return runFor(STEP_MS * 5);
    }

    /** Back, then what returnWhenFinished does. */
    public Activity pressBack() {
        pressKey(KeyEvent.KEYCODE_BACK);
        return returnWhenFinished(STEP_MS);
    }

    /**
     * Lets the clock run until the shown activity finishes (up to ms), then shows the one under it
     * again, as the system does: restarted, given the result if it asked for one, resumed; returns
     * it, or null if the shown one goes on.
     */
    public Activity returnWhenFinished(long ms) {
        for (long t = 0; !shown().isFinishing(); t += STEP_MS) {
            if (t >= ms) {
                return null;
            }
            runFor(STEP_MS);
        }
        final ActivityController<? extends Activity> finished = mShown;
        finished.pause();
        mShown = mUnder.pop();
        mShown.restart();
        try {
            shadowOf(mShown.get()).receiveResult(finished.get().getIntent(),
                    shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        } catch (NullPointerException e) {
            // It did not ask for a result.
        }
        mShown.resume();
        finished.stop();
        finished.destroy();
        return mShown.get();
    }

    /** Lets the clock run until done holds, for up to ms; tells whether it holds. */
    public boolean runUntil(java.util.function.BooleanSupplier done, long ms) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += STEP_MS) {
            runFor(STEP_MS);
        }
        return done.getAsBoolean();
    }

    /** A tap on a view of the shown screen or of its dialog (a button, an icon, a tab). */
    public Activity tap(View view) {
        view.performClick();
        return runFor(STEP_MS * 5);
    }

    /** A tap on a child row of an expandable list, as laid out on screen. */
    public Activity tapChild(ExpandableListView list, int group, int child) {
        final int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        return runFor(STEP_MS * 5);
    }
}
