/*
 * Wires the activity to the bound player service. On connect it stores the service on the
 * activity, hands the service's player to the controller, and installs the completion and prepared
 * listeners. It then restores the controller from the service's playback state. On disconnect it
 * nulls appService; the listeners and runnables read activity.appService without a null check, so
 * they must only run while the service is connected.
 */
package com.galvimex.andrtlv2.abstracts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvimex.andrtlv2.service.PlayerBinder;

final class PlayerServiceConnection
implements ServiceConnection {
    final NetcoDataActivity activity;
    
    PlayerServiceConnection(final NetcoDataActivity activity) {
        this.activity = activity;
    }
    
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        final NetcoDataActivity activity = this.activity;
        activity.appService = ((PlayerBinder)binder).getService();
        activity.controller.setMediaPlayer(activity.appService.getPlayer());
        activity.appService.getPlayer().setOnCompletionListener(new PlaybackCompletionListener(this));
        activity.appService.getPlayer().setOnPreparedListener(new PlaybackPreparedListener(this));
        // Any other state leaves the controller as it is.
        switch (activity.appService.getPlaybackState()) {
            case OPENED: {
                activity.controller.open();
                break;
            }
            case CLOSED: {
                // For CLOSED the controller is opened first, so that close starts from the opened
                // state.
                activity.controller.open();
                activity.controller.close();
                break;
            }
            case HIDDEN: {
                activity.controller.hide();
                break;
            }
            default:
                break;
        }
    }
    
    public final void onServiceDisconnected(final ComponentName componentName) {
        this.activity.appService = null;
    }
}
