/*
 * One flat menu row: the id reported on tap, its label text and its icon resource.
 */
package com.slidingmenu.lib.fragment;

public final class ListMenuItem {
	public int id;
	public String text;
	public int icon;
}
