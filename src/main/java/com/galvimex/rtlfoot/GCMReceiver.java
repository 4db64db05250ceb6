package com.galvimex.rtlfoot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Receives the GCM push broadcast and hands it to GCMIntentService, keeping the device awake until
 * the service calls completeWakefulIntent.
 */
public class GCMReceiver extends BroadcastReceiver {

    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (GCMReceiver.class) {
            if (wakeLock == null) {
                wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rtlfoot:GCMReceiver");
            }
            wakeLock.acquire();
        }
        context.startService(intent.setComponent(new ComponentName(context.getPackageName(), GCMIntentService.class.getName())));
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * Releases the wake lock taken for one received intent; false when none is held.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        synchronized (GCMReceiver.class) {
            if (wakeLock == null || !wakeLock.isHeld()) {
                return false;
            }
            wakeLock.release();
            return true;
        }
    }
}
