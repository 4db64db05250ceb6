package com.galvimex.andpush;

import android.content.Context;

/**
 * Gives the push registration id that PushManager.register obtained and kept for this install.
 */
public final class PushUtils {

    static final String PREFS_NAME = "push";
    static final String REGISTRATION_ID = "registration_id";

    private PushUtils() {
    }

    /**
     * The kept registration id, "" until one has been obtained.
     */
    public static String getRegistrationId(final Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }
}
