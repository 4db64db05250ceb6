/*
 * One child row: the id reported on tap, its label text and its icon resource.
 */
package com.slidingmenu.lib.fragment;

public final class ExpandableChildItem {

	public int id;
	public String text;
	public int icon;
}
