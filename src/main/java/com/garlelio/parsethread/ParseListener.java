package com.garlelio.parsethread;

import com.garlelio.webthread.WebException;

/**
 * Told once, on the ParseThread, of the ad read from the server's answer.
 */
public interface ParseListener {

	void onParseError(WebException e);

	/**
	 * @param serverType the ad format the server answered with
	 */
	void onFinishParsing(ParseThread parseThread, String serverType);
}
