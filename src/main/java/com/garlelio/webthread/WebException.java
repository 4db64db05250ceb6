package com.garlelio.webthread;

/**
 * A failed step of an ad's loading: no network, the server's answer, the ad read from it, or its
 * image. getCode() tells which.
 */
public class WebException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int NO_NETWORK = 1;
	/** the server answered with another HTTP status than 200, or could not be reached */
	public static final int HTTP_ERROR = 2;
	public static final int BAD_URL = 3;
	public static final int DOWNLOAD_ERROR = 4;
	/** the answer holds no ad */
	public static final int NO_AD = 5;

	private final int type;

	protected WebException(int type, int codeHttp, int debugReason) {
		super("error " + type + " (http " + codeHttp + ", reason " + debugReason + ")");
		this.type = type;
	}

	public static WebException getException(int code) {
		return new WebException(code, 0, 0);
	}

	public int getCode() {
		return type;
	}
}
