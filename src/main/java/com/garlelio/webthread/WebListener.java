package com.garlelio.webthread;

/**
 * Told once, on the WebThread, of the ad server's answer.
 */
public interface WebListener {

	void onError(WebException e);

	/**
	 * @param url the url asked, as given to the WebThread
	 * @param webResult the body of the answer
	 */
	void onFinish(String url, String webResult);
}
