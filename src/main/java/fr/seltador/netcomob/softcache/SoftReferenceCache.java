package fr.seltador.netcomob.softcache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The banner images already fetched, by key, shared by all requests; memory may reclaim them.
 */
public class SoftReferenceCache {
	private static final HashMap<String, SoftReference<Bitmap>> CACHE = new HashMap<String, SoftReference<Bitmap>>();

	public static HashMap<String, SoftReference<Bitmap>> getCache() {
		return CACHE;
	}
}
