package com.slidingmenu.lib.fragment;

/**
 * Receives the flat menu's taps as the tapped item's id, as the expandable menu's callback does.
 */
public interface ListMenuCallback extends OnMenuItemClickListener {
}
