package com.slidingmenu.lib.fragment;

/**
 * Interface for listening sliding menu item taps.
 */
public interface OnMenuItemClickListener {
	
    /**
     * Receives the tapped item's id. Returning true marks the tap as handled.
     */
    public abstract boolean SlidingMenuItemClick(int id);
}
