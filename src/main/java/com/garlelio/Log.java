package com.garlelio;

/**
 * The library's log: written to android.util.Log only when Config.DO_LOG is set. A null message
 * (an exception without one) is logged as "null".
 */
public final class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		if (Config.DO_LOG) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Config.DO_LOG) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (Config.DO_LOG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (Config.DO_LOG) {
			android.util.Log.v(tag, String.valueOf(msg));
		}
	}
}
