/*
 * Passes the tapped group's menu item id to the fragment's callback and returns its answer; false,
 * also returned when there is no callback, lets the list expand or collapse the group.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;
import android.widget.ExpandableListView;

final class SlidingGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final CustomSlidingExpandableListFragment fragment;

	SlidingGroupClickListener(CustomSlidingExpandableListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView list, View view, int groupPosition, long id) {
		return fragment.callback != null ? fragment.callback.SlidingMenuItemClick(fragment.menuItems.get(groupPosition).id) : false;
	}
}
