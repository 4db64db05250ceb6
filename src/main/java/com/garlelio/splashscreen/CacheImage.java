package com.garlelio.splashscreen;

import android.graphics.Bitmap;
import android.os.Environment;

import com.a.b.CacheStore;

/**
 * The splash image kept for the next launch, in the external storage through CacheStore.
 */
public final class CacheImage {

	private CacheImage() {
	}

	/** the external storage can be read */
	public static boolean isCacheAvailable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/** the external storage can be written */
	public static boolean isCacheWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** the kept image, or null */
	public static Bitmap getCacheFile() {
		return CacheStore.getCacheFile();
	}

	/** keeps the image, and tells whether it could be read back */
	public static boolean saveCacheFile(Bitmap bitmap) {
		CacheStore.getInstance();
		CacheStore.saveBitmap(bitmap);
		return CacheStore.getCacheFile() != null;
	}
}
