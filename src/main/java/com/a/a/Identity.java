/*
 * Returns the Android settings value ANDROID_ID, read through the given context's content
 * resolver, as the device identifier.
 */
package com.a.a;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identifier.
 */
final class Identity {

	private Identity() {
	}

	static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
