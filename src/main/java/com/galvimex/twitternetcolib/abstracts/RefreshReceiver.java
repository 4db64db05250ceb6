/*
 * Forwards every broadcast it receives to the fragment's refresh, ignoring the action and extras,
 * and holds the fragment while registered.
 */
package com.galvimex.twitternetcolib.abstracts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads a fragment on the broadcasts it registered for.
 */
final class RefreshReceiver extends BroadcastReceiver {

    private final TwitterDataFragment fragment;

    RefreshReceiver(TwitterDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refresh();
    }
}
