/*
 * Stand-in for Google Cloud Messaging (Google Play services), which no registry serves: only the
 * members the app calls. It makes registration ids on this machine, with no network: an id names
 * the app, the device (ANDROID_ID) and the sender, so one install keeps getting the same id.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Extra "message_type" of a received message; a plain message ("gcm") has none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    /** Blocks like the real call, so callers run it off the main thread. */
    public String register(String... senderIds) throws IOException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String name = context.getPackageName() + "/" + androidId + "/" + TextUtils.join(",", senderIds);
        return UUID.nameUUIDFromBytes(name.getBytes("UTF-8")).toString();
    }
}
