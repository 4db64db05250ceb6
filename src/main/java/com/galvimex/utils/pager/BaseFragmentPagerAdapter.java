package com.galvimex.utils.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Hands on each page's fragment as it is put in the pager, the ones made by getItem and the ones
 * the fragment manager restored alike.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		onFragmentInstantiated((Fragment) fragment, position);
		return fragment;
	}

	protected abstract void onFragmentInstantiated(Fragment fragment, int position);
}
