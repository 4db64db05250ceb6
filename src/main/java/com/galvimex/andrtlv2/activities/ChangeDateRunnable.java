/*
 * Runnable that asks the live activity to change date with the argument false, so the call can be
 * posted to run later.
 */
package com.galvimex.andrtlv2.activities;

final class ChangeDateRunnable implements Runnable {
    final LiveActivity activity;

    ChangeDateRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.changeDate(false);
    }
}
