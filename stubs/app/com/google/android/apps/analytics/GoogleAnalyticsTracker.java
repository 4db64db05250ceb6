/*
 * Stand-in for Google Analytics v1 (libGoogleAnalytics.jar), which no registry serves: the members
 * the app calls. It records the pages tracked and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	/**
	 * The pages tracked so far, oldest first.
	 */
	public final List<String> trackedPages = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Nothing is sent, so there is no session to open.
	 */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
	}

	public void trackPageView(String pageUrl) {
		trackedPages.add(pageUrl);
	}

	public void stopSession() {
	}
}
