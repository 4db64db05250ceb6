/*
 * Main-thread handler bound to one NetcoDataActivity: a MSG_SHOW_BUBBLES message makes it call
 * showBubblesIfNeeded, and every other message gets the default Handler handling.
 */
package com.galvimex.andrtlv2.abstracts;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
    final NetcoDataActivity activity;

    ActivityMessageHandler(NetcoDataActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
	switch (msg.what) {
	case NetcoDataActivity.MSG_SHOW_BUBBLES:
	    activity.showBubblesIfNeeded();
	    break;
	default:
	    super.handleMessage(msg);
	}
    }
}
