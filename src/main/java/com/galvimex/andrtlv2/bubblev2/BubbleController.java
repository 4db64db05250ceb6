/*
 * Keeps floating overlay bubbles in window-manager popups, one popup per bubble id, and saves them
 * as JSON in the default shared preferences. addOrUpdateBubble creates or rebinds a popup, trims
 * both maps to the limits, places the popup and saves. restoreState replays the saved visibility
 * and then the saved bubbles. A touch listener on each popup drags it and shows a shared remove
 * popup; on release it either clears everything or snaps the bubble to a side edge. A
 * configuration-change receiver, registered in the constructor and unregistered by release,
 * re-reads display metrics and snaps every popup again.
 */
package com.galvimex.andrtlv2.bubblev2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.galvimex.rtlfoot.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BubbleController<T extends Bubble> {

    private static final String STATE_KEY = BubbleController.class.getName() + "_VISIBILITY_STATE";
    private static final String BUBBLES_KEY = BubbleController.class.getName() + "_BUBBLES";

    /**
     * Marks a coordinate that is not known yet; addOrUpdateBubble replaces it with the default
     * top-right placement.
     */
    private static final int UNSPECIFIED = Integer.MIN_VALUE;

    private Context mContext;

    /**
     * Runs on every configuration change, such as rotation. Metrics are refreshed in place only if
     * they were already created, the action bar height is recomputed, and each popup is animated
     * back inside the new bounds. For example, a bubble at x 930 on a 1080 px portrait screen
     * falls in the left half of a 1920 px landscape screen and snaps to x 0.
     */
    private BroadcastReceiver mConfigChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDisplayMetrics != null) {
                renewDisplayMetrics(mDisplayMetrics);
            }

            mActionBarSize = calculateActionBarSize();
            for (BubblePopup bubble : mLinkedPopups.values()) {
                animateToBounds(bubble);
            }
        }

    };

    private WindowManager mWindowManager;
    private SharedPreferences mPreferences;
    private Gson mGson;

    /**
     * Bubble data by id in insertion order, oldest first. removeExcessBubbles relies on that order
     * when trimming, and Gson saves it.
     */
    LinkedHashMap<Long, T> mBubblesMap;
    /**
     * Popups currently owned, keyed by the same ids. This map can hold fewer entries than
     * mBubblesMap when getMaxVisibleBubbles is lower than getMaxBubbles.
     */
    LinkedHashMap<Long, BubblePopup> mLinkedPopups;

    /**
     * Requested visibility. While it is false, popups are still created and positioned but not
     * attached.
     */
    private boolean mIsBabblesVisible = true;
    /**
     * Last collapsed state passed to bindRemoveView. All touch listeners share it, so the remove
     * view is rebound only when the state changes.
     */
    boolean mIsRemoveViewOverlapped;

    private RemovePopup mRemovePopup;

    DisplayMetrics mDisplayMetrics;

    int mActionBarSize;

    /**
     * The configuration receiver is registered here, so release must be called to unregister it.
     */
    public BubbleController(Context context) {
        mContext = context.getApplicationContext();

        mGson = new Gson();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mBubblesMap = new LinkedHashMap<Long, T>();
        mLinkedPopups = new LinkedHashMap<Long, BubblePopup>();

        mContext.registerReceiver(mConfigChangeReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

        mActionBarSize = calculateActionBarSize();
    }

    public void addOrUpdateBubble(T bubble) {
        addOrUpdateBubble(bubble, true);
    }

    /**
     * Detaches every popup, empties both maps, writes the empty list to preferences and detaches
     * the remove popup too. The next addOrUpdateBubble attaches it again because the popup map is
     * then empty.
     */
    public void removeAll() {
        for (BubblePopup popup : mLinkedPopups.values()) {
            popup.deattachFromWindow();
        }

        mBubblesMap.clear();
        mLinkedPopups.clear();
        saveBubbles();
        getRemovePopup().deattachFromWindow();
    }

    protected void showRemoveView() {
        getRemovePopup().getView().setVisibility(View.VISIBLE);
    }

    protected void hideRemoveView() {
        getRemovePopup().getView().setVisibility(View.GONE);
    }
    public T getBubbleById(long id) {
        return mBubblesMap.get(id);
    }

    /**
     * saveState is false during restore, so replaying saved bubbles does not rewrite the
     * preferences once per bubble.
     */
    private void addOrUpdateBubble(T bubble, boolean saveState) {
        int x = UNSPECIFIED;
        int y = UNSPECIFIED;
        // The remove popup is attached together with the first bubble and stays hidden until a
        // drag starts.
        if (mLinkedPopups.size() == 0) {
            getRemovePopup().attachToWindow();
            hideRemoveView();
        }
        BubblePopup bubblePopup;
        if (!mLinkedPopups.containsKey(bubble.getId())) {
            bubblePopup = createBubblePopup(bubble);
            View foregroundView = bubblePopup.getView().findViewById(R.id.foreground_view);
            foregroundView.setOnTouchListener(new ControllerBubbleTouchListener(bubblePopup));

            mLinkedPopups.put(bubble.getId(), bubblePopup);

            // Remove bubble data if present to order items properly
            mBubblesMap.remove(bubble.getId());
            // LinkedHashMap.put on an existing key keeps the key's old position, so only the
            // remove above moves a re-added bubble to the end.
            mBubblesMap.put(bubble.getId(), bubble);
        } else {
            // An existing popup is rebound in place and keeps its current coordinates. The put
            // below leaves the bubble's place in the order unchanged.
            bubblePopup = mLinkedPopups.get(bubble.getId());
            bindBubbleView(getContext(), bubblePopup.getView(), bubble);

            mBubblesMap.put(bubble.getId(), bubble);

            x = bubblePopup.getX();
            y = bubblePopup.getY();
        }

        // Trimming runs after insertion, so the newest entry, which sits at the end, survives.
        // With the default limit of 1 and popups {1}, adding id 2 gives {1, 2}; popup 1 is then
        // detached and dropped, leaving {2}.
        removeExcessBubbles();

        // The default spot is the top right corner just below the action bar. With a 1080 px wide
        // screen and a 150 px wide popup, x is 930 and y is the action bar height.
        if (x == UNSPECIFIED || y == UNSPECIFIED) {
            x = getDisplayMetrics().widthPixels - bubblePopup.getWidth();
            y = mActionBarSize;
        }

        // The position is stored even while bubbles are hidden, so a later showBubbles attaches
        // the popup at that spot.
        bubblePopup.updatePosition(x, y);
        if (mIsBabblesVisible) {
            bubblePopup.attachToWindow(x, y);
        }

        if (saveState) {
            saveBubbles();
        }
    }

    private BubblePopup createBubblePopup(T bubble) {
        View bubbleContainer = View.inflate(getContext(), R.layout.bubble_container, null);
        FrameLayout contentContainer = (FrameLayout) bubbleContainer.findViewById(R.id.content);
        contentContainer.addView(createBubbleView(getContext(), contentContainer, bubble));
        bindBubbleView(getContext(), bubbleContainer, bubble);

        return new BubblePopup(getContext(), bubbleContainer, bubble.getId());
    }

    protected abstract View createBubbleView(Context context, ViewGroup parent, T bubble);
    protected abstract View createRemoveView(Context context, ViewGroup parent);
    protected abstract void bindBubbleView(Context context, View view, T bubble);
    protected abstract void bindRemoveView(Context context, View view, boolean collapsed);

    public void setBubblesVisibility(boolean show) {
        setBubblesVisibility(show, true);
    }

    public List<T> getBubbles() {
        return new ArrayList<T>(mBubblesMap.values());
    }

    /**
     * Returns early when nothing changes, so no popup is attached twice and nothing is saved.
     */
    private void setBubblesVisibility(boolean show, boolean saveState) {
        if (mIsBabblesVisible == show) {
            return;
        }
        mIsBabblesVisible = show;

        if (mIsBabblesVisible) {
            showBubbles();
        } else {
            hideBubbles();
        }

        if (saveState) {
            saveVisibility();
        }
    }

    /**
     * Height in pixels of the theme's action bar, used as the top margin for bubbles. Below
     * Honeycomb the app's own attribute is read instead of the platform one. A theme without the
     * attribute gives 0, and the float dimension is truncated to an int.
     */
    final int calculateActionBarSize() {
        int actionBarHeight;
        TypedArray styledAttributes;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            styledAttributes = getContext().getTheme().obtainStyledAttributes(
                new int[] { R.attr.actionBarSize });
        } else {
            styledAttributes = getContext().getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize });
        }
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarHeight;
    }

    private void showBubbles() {
        for (BubblePopup bubble : mLinkedPopups.values()) {
            bubble.attachToWindow();
        }
    }

    /**
     * Created lazily and afterwards updated in place by the configuration receiver, so every
     * caller sees the new values.
     */
    final DisplayMetrics getDisplayMetrics() {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            renewDisplayMetrics(mDisplayMetrics);
        }

        return mDisplayMetrics;
    }

    final void renewDisplayMetrics(DisplayMetrics displayMetrics) {
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void hideBubbles() {
        for (BubblePopup removed : mLinkedPopups.values()) {
            removed.deattachFromWindow();
        }
    }

    private void saveVisibility() {
        mPreferences.edit().putBoolean(STATE_KEY, mIsBabblesVisible).apply();
    }

    /**
     * Serializes the bubble data in map order. restoreBubbles re-adds it in the same order, so the
     * same bubbles survive trimming.
     */
    private void saveBubbles() {
        ArrayList<T> list = new ArrayList<T>(mBubblesMap.values());
        String json = mGson.toJson(list);
        mPreferences.edit().putString(BUBBLES_KEY, json).apply();
    }

    private void restoreVisibility() {
        boolean visibility = mPreferences.getBoolean(STATE_KEY, true);
        setBubblesVisibility(visibility, false);
    }

    /**
     * A missing or empty string means there is nothing to restore. Restored bubbles have no popup
     * yet, so each one is placed at the default corner.
     */
    private void restoreBubbles() {
        String json = mPreferences.getString(BUBBLES_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            List<T> list = mGson.fromJson(json, getBubbleListType());
            for (T bubble: list) {
                addOrUpdateBubble(bubble, false);
            }
        }
    }

    protected abstract Type getBubbleListType();

    public final void saveState() {
        saveVisibility();
        saveBubbles();
    }

    /**
     * Visibility is restored first, so the bubbles replayed after it are attached only if they
     * were left visible.
     */
    public final void restoreState() {
        restoreVisibility();
        restoreBubbles();
    }

    protected abstract void onBubbleClicked(T bubble);

    public void release() {
        getContext().unregisterReceiver(mConfigChangeReceiver);
    }

    /**
     * Limit on stored bubble data. It is 1 here, so only the most recently added bubble is kept
     * unless a subclass overrides this.
     */
    public int getMaxBubbles() {
        return 1;
    }

    public int getMaxVisibleBubbles() {
        return 1;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Both loops walk from the oldest entry and remove entries until the size is within the limit.
     * Each popup is detached from the window before it is dropped.
     */
    private void removeExcessBubbles() {
        int maxVisibleBubbles = getMaxVisibleBubbles();
        Iterator<Map.Entry<Long, BubblePopup>> iterator = mLinkedPopups.entrySet().iterator();
        while (iterator.hasNext() && mLinkedPopups.size() > maxVisibleBubbles) {
            BubblePopup popup = iterator.next().getValue();
            popup.deattachFromWindow();
            iterator.remove();
        }

        int maxBubbles = getMaxBubbles();
        Iterator<Map.Entry<Long, T>> iterator1 = mBubblesMap.entrySet().iterator();
        while (iterator1.hasNext() && mBubblesMap.size() > maxBubbles) {
            iterator1.next();
            iterator1.remove();
        }
    }

    /**
     * Built on first use and bound in the not-collapsed state.
     */
    final RemovePopup getRemovePopup() {
        if (mRemovePopup == null) {
            View removeView = createRemoveView(getContext(), null);
            bindRemoveView(getContext(), removeView, false);
            mRemovePopup = new RemovePopup(getContext(), removeView);
        }

        return mRemovePopup;
    }
    /**
     * Moves the popup to the right edge if its x is past half the screen width, otherwise to x 0.
     * A popup above the action bar moves down to it, a popup whose bottom edge reaches into the
     * remove area goes back up to it, and any other y is kept. Example: screen 1080x1920, popup
     * 150 px, remove popup 200 px. Then x 600 becomes 930, and y 1650 has its bottom at 1800, past
     * 1720, so y becomes the action bar height.
     */
    final void animateToBounds(BubblePopup popup) {
        int currentX = popup.getX();
        int currentY = popup.getY();
        DisplayMetrics displayMetrics = getDisplayMetrics();
        int newX = currentX > displayMetrics.widthPixels / 2 ? displayMetrics.widthPixels
            - popup.getWidth() : 0;
        int newY = currentY < mActionBarSize ?
            mActionBarSize : displayMetrics.heightPixels - getRemovePopup().getHeight() < currentY + popup.getHeight() ? mActionBarSize : currentY;

        TranslatePopupAnimation animation = new TranslatePopupAnimation(currentX, newX,
            currentY, newY);
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator());
        popup.startAnimation(animation);
    }

    /**
     * Drags one popup. The new position is the start position plus the raw screen offset measured
     * from the down event.
     */
    class ControllerBubbleTouchListener implements View.OnTouchListener {
        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;

        BubblePopup mBubble;

        private GestureDetector.SimpleOnGestureListener mGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The id may be gone from the data map after trimming, and the tap is then
                // ignored.
                T bubble = mBubblesMap.containsKey(mBubble.getId()) ? mBubblesMap
                    .get(mBubble.getId()) : null;
                if (bubble != null) {
                    onBubbleClicked(bubble);
                }
                return false;
            }
        };

        private GestureDetector mGestureDetector;

        public ControllerBubbleTouchListener(BubblePopup bubble) {
            mBubble = bubble;
            mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the gesture detector first, so taps are recognized while the
            // switch below handles dragging.
            mGestureDetector.onTouchEvent(event);
            DisplayMetrics metrics = getDisplayMetrics();

            boolean isHandle = true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = mBubble.getX();
                    initialY = mBubble.getY();
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    showRemoveView();
                    break;
                case MotionEvent.ACTION_UP:
                    // Dropped over the remove area: remove every bubble
                    if (metrics.heightPixels - getRemovePopup().getHeight() < mBubble.getY() + mBubble
                            .getHeight()) {
                        removeAll();
                    } else {
                        animateToBounds(mBubble);
                    }

                    // The remove view is reset to not collapsed before it is hidden, so the next
                    // drag starts from that state.
                    updateRemoveViewIfNeeded(false);
                    hideRemoveView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, a bubble at x 930 touched at raw x 1000 and dragged to 900
                    // moves to x 830.
                    int x = initialX + (int) (event.getRawX() - initialTouchX);
                    int y = initialY + (int) (event.getRawY() - initialTouchY);
                    mBubble.updatePosition(x, y);
                    // Collapsed when the bubble's bottom edge passes the line at the screen height
                    // minus the remove popup's height.
                    boolean collapsed =
                            metrics.heightPixels - getRemovePopup().getHeight() < mBubble.getY()
                                    + mBubble.getHeight();
                    updateRemoveViewIfNeeded(collapsed);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag removes nothing: the bubble goes back to an edge.
                    animateToBounds(mBubble);
                    updateRemoveViewIfNeeded(false);
                    hideRemoveView();
                    break;
                default:
                    // Other actions are not consumed.
                    isHandle = false;
                    break;
            }

            return isHandle;
        }

        /**
         * Rebinds only when the state differs from the shared last state, then records the new
         * state.
         */
        private void updateRemoveViewIfNeeded(boolean collapsed) {
            if (collapsed != mIsRemoveViewOverlapped) {
                bindRemoveView(getContext(), getRemovePopup().getView(), collapsed);
                mIsRemoveViewOverlapped = collapsed;
            }
        }
    }
}
