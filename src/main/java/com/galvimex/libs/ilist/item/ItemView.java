package com.galvimex.libs.ilist.item;

/**
 * Row view of an Item: prepared once when made, then given each item it shows.
 */
public interface ItemView {

	void prepareItemView();

	void setObject(Item object);
}
