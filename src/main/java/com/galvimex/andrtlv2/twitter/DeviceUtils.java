/*
 * Reads the device's ANDROID_ID from secure settings through the context's content resolver and
 * returns it as a string.
 */
package com.galvimex.andrtlv2.twitter;

import android.content.Context;
import android.provider.Settings;

/**
 * Provides the device's Android id.
 */
public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
