package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.fragment.MenuGroup;
import com.slidingmenu.lib.fragment.SlidingExpandableListFragment;

/**
 * The ribbon menu. Group rows go to the callback too, which opens a screen or lets the group
 * expand, and items can be added and removed while the menu shows.
 */
public class CustomSlidingExpandableListFragment extends SlidingExpandableListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mAdapter = new SlidingMenuAdapter(this);
		rbmListView.setAdapter(mAdapter);
		rbmListView.setOnGroupClickListener(new SlidingGroupClickListener(this));
		rbmListView.setOnChildClickListener(new SlidingChildClickListener(this));
		return view;
	}

	public void addMenuItem(int index, MenuGroup item) {
		menuItems.add(index, item);
		refresh();
	}

	public void removeMenuItem(int index) {
		menuItems.remove(index);
		refresh();
	}
}
