/*
 * Turns a child tap in the sliding menu into the id of that group's child item and passes it to
 * the fragment's callback. The callback's answer decides whether the click counts as handled; with
 * no callback it returns false and the list's default handling runs.
 */
package com.galvimex.andrtlv2.fragments;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

final class SlidingChildClickListener implements ExpandableListView.OnChildClickListener {
	final CustomSlidingExpandableListFragment fragment;

	SlidingChildClickListener(CustomSlidingExpandableListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onChildClick(ExpandableListView list, View view, int groupPosition, int childPosition, long id) {
		Log.i("zzz", "child click: " + fragment.callback);
		return fragment.callback != null ? fragment.callback.SlidingMenuItemClick(fragment.menuItems.get(groupPosition).children.get(childPosition).id) : false;
	}
}
