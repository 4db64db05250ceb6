package com.galvimex.rtlfoot.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;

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
        for (long t = 0; t < ms; t += STEP_MS) {
            final Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                return start(next);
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

    private static String text(View row) {
        return find(row, TextView.class).getText().toString();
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
