package com.galvimex.twitternetcolib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Simple onTouch listener that requests focus for the touched view.
 */
final class FocusTouchListener implements View.OnTouchListener {
    /**
     * Activity.
     */
    final TwitterConnexionActivity activity;

    /**
     * Constructor for injecting dependencies.
     * @param activity Activity
     */
    FocusTouchListener(TwitterConnexionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
