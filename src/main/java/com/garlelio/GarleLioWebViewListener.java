package com.garlelio;

/**
 * Told by GarleLioPubWebViewLoader how a dynamic ad's page went.
 */
public interface GarleLioWebViewListener {

	/** The page asked to be shown */
	void onDynamicLaunch(String url, String type);

	/** The page asked to be hidden, or did not answer in time: the static ad is shown instead */
	void onDefaultLaunch(String url, String type);

	/** The page started its timer */
	void onDynamicLaunchConfirmed(String url, String type);

	/** A link of the page was followed */
	void pubClickRequested(String url);
}
