package com.galvimex.andpush;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers this install with Google Cloud Messaging. The id travels to the server inside the
 * alert requests (PushUtils).
 */
public final class PushManager {

    private PushManager() {
    }

    /**
     * Obtains a registration id for the sender once, off the main thread, and keeps it. Does
     * nothing when an id is already kept; a failed attempt is tried again on the next call.
     */
    public static void register(final Context context, final String senderId) {
        final Context appContext = context.getApplicationContext();
        if (PushUtils.getRegistrationId(appContext).length() > 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String registrationId = GoogleCloudMessaging.getInstance(appContext).register(senderId);
                    appContext.getSharedPreferences(PushUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PushUtils.REGISTRATION_ID, registrationId).commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
