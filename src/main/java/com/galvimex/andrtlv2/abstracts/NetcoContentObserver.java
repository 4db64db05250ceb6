/*
 * Debounces content changes into one delayed MSG_SHOW_BUBBLES message on the activity's handler.
 * Each change cancels any pending message and reposts it, so a burst of changes yields one
 * message, sent MSG_DELAY after the last change.
 */
package com.galvimex.andrtlv2.abstracts;

import android.database.ContentObserver;
import android.os.Handler;

final class NetcoContentObserver
extends ContentObserver {
    final NetcoDataActivity activity;
    
    public NetcoContentObserver(final NetcoDataActivity netcoDataActivity, final Handler handler) {
        super(handler);
        this.activity = netcoDataActivity;
    }
    
    public final void onChange(final boolean selfChange) {
        this.activity.mHandler.removeMessages(NetcoDataActivity.MSG_SHOW_BUBBLES);
        this.activity.mHandler.sendEmptyMessageDelayed(NetcoDataActivity.MSG_SHOW_BUBBLES, NetcoDataActivity.MSG_DELAY);
    }
}
