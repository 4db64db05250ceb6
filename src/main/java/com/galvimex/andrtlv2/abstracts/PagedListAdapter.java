/*
 * Base list adapter for paged loading: addItems appends non-null items, finishLoading ends paging
 * and flags no results when none arrived, and clear empties the list.
 */
package com.galvimex.andrtlv2.abstracts;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class PagedListAdapter<T> extends BaseAdapter {

	private boolean mIsExtensible;

	protected boolean showNoResults;
	/**
	 * Not created here; a subclass assigns it before addItems or clear is called.
	 */
	protected List<T> items;

	public final void finishLoading() {
		if (items == null || items.size() == 0) {
			showNoResults = true;
		}
		mIsExtensible = false;
		notifyDataSetChanged();
	}

	public final void addItems(final List<T> items) {
		for (T item : items) {
			if (item != null) {
				this.items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

}
