package com.galvimex.andrtlv2.abstracts;

/**
 * An interface to generalize the actions of each Activity in the App.
 */
public interface ActivityCallbacks {
	/**
	 * Fetch and set the main content view for this activity.
	 */
	void setContentView();

	/**
	 * Fetch the identifier which associates this Activity with a ribbon menu selection.
	 * 
	 * @return the ribbon menu identifier
	 */
	long getRibbonMenuId();

	/**
	 * Fetch the name of this activity to use it in the GA.
	 * 
	 * @return The name of this activity to use it in the GA.
	 */
	String getGoogleAnalyticsPageName();
}
