package com.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The session of the library in this process: started once, at once, with its own identifier.
 */
final class Bootstrap {

	private static Bootstrap instance;

	/** ranks by key, read by ValueComparator */
	final Map indexMap = new HashMap();

	private final String sessionId = UUID.randomUUID().toString();

	private Bootstrap() {
	}

	static synchronized void start(Context context) {
		if (instance == null) {
			instance = new Bootstrap();
		}
	}

	static synchronized boolean isInitialized() {
		return instance != null;
	}

	static synchronized String getSessionId() {
		return instance.sessionId;
	}
}
