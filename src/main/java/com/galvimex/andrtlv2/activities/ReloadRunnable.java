/*
 * Periodic reload task posted on TwitterActivity's handler; each run calls refresh(), which posts
 * it again, so the cycle keeps going.
 */
package com.galvimex.andrtlv2.activities;

final class ReloadRunnable implements Runnable {

    final TwitterActivity twitterActivity;

    ReloadRunnable(TwitterActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    @Override
    public final void run() {
        twitterActivity.refresh();
    }
}
