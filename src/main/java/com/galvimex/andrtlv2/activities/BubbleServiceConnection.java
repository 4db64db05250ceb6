/*
 * Connects the bubble activity to the bound bubble service. On connect it stores the service's
 * data interface in the activity and refreshes the bubble header from it. On disconnect it clears
 * that reference.
 */
package com.galvimex.andrtlv2.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvimex.andrtlv2.bubblev2.BubbleService;

final class BubbleServiceConnection implements ServiceConnection {
    final BubbleMatchDetailsActivity activity;

    BubbleServiceConnection(BubbleMatchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only when the binder is the service's LocalBinder.
        activity.mDataInterface = ((BubbleService.LocalBinder) service).getBubbleDataInterface();
        activity.updateBubblesHeader(activity.mDataInterface.getBubbles());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // From here on, activity code has to check mDataInterface for null before using it.
        activity.mDataInterface = null;
    }
}
