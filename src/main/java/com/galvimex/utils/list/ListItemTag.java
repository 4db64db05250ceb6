package com.galvimex.utils.list;

/**
 * Tag of a view inside an expandable list row: the position of the row it belongs to.
 */
public class ListItemTag {

	public final int groupPosition;
	public final int childPosition;

	public ListItemTag(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
}
