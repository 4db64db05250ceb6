package com.galvimex.libs.ilist.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list item that makes its own row view.
 */
public abstract class Item {

	public abstract ItemView newView(Context context, ViewGroup parent);

	/**
	 * The layout's root must be an ItemView.
	 */
	protected static ItemView createCellFromXml(Context context, int layoutID, ViewGroup parent) {
		return (ItemView) LayoutInflater.from(context).inflate(layoutID, parent, false);
	}
}
