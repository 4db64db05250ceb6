package fr.seltador.netcomob.softcache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The banner images already fetched, by key, shared by all requests; memory may reclaim them.
 * Requests of different banners run on their own threads at once, so the map is synchronized.
 */
public class SoftReferenceCache {
	private static final Map<String, SoftReference<Bitmap>> CACHE = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public static Map<String, SoftReference<Bitmap>> getCache() {
		return CACHE;
	}
}
