/*
 * Feeds the sliding menu's expandable list from the fragment's menuItems. Groups and children use
 * one inflate-and-holder scheme that applies the fragment's typeface when set and checks the row
 * whose id equals currentItemId. Group rows use one of two layouts, one kept for the live RTL
 * entry, and can show open or closed arrows. Lookups return null or zero rather than throwing when
 * menuItems is null or a position is out of range.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.rtlfoot.R;
import com.slidingmenu.lib.fragment.ExpandableChildItem;
import com.slidingmenu.lib.fragment.MenuGroup;
import com.slidingmenu.lib.fragment.SlidingMenuItemView;

final class SlidingMenuAdapter extends BaseExpandableListAdapter {
	final CustomSlidingExpandableListFragment fragment;
	private LayoutInflater inflater;

	public SlidingMenuAdapter(final CustomSlidingExpandableListFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	@Override
	public final Object getChild(final int groupPosition, final int childPosition) {
		final MenuGroup menuGroup = (MenuGroup)getGroup(groupPosition);
		// getChildView uses this result without a null check, so it relies on positions within
		// getChildrenCount.
		return (menuGroup != null && menuGroup.children != null && childPosition < menuGroup.children.size()) ? menuGroup.children.get(childPosition) : null;
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		// Every id is 0 and hasStableIds is false, so the list cannot track rows by id across data
		// changes.
		return 0;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
		View view;
		ItemHolder holder;
		// Plain TextView convert views are not reused, because only views inflated here are known
		// to carry an ItemHolder tag.
		if (convertView != null && !(convertView instanceof TextView)) {
			view = convertView;
			holder = (ItemHolder)convertView.getTag();
		} else {
			view = inflater.inflate(R.layout.sliding_child_item, parent, false);
			holder = new ItemHolder(this);
			holder.image = (ImageView)view.findViewById(R.id.rbm_item_icon);
			holder.text = (TextView)view.findViewById(R.id.rbm_item_text);
			if (fragment.mCustomTypeFace != null) {
				holder.text.setTypeface(fragment.mCustomTypeFace);
			}
			view.setTag(holder);
		}
		final ExpandableChildItem item = (ExpandableChildItem)getChild(groupPosition, childPosition);
		// Each bind resets the icon, the text and the checked state from currentItemId, so a
		// recycled row shows none of its old content.
		holder.image.setImageResource(item.icon);
		holder.text.setText(item.text);
		((SlidingMenuItemView)view).setChecked(item.id == fragment.currentItemId);
		return view;
	}

	@Override
	public final int getChildrenCount(final int groupPosition) {
		final MenuGroup menuGroup = (MenuGroup)getGroup(groupPosition);
		return menuGroup != null && menuGroup.children != null ? menuGroup.children.size() : 0;
	}

	@Override
	public final Object getGroup(final int groupPosition) {
		return fragment.menuItems != null && fragment.menuItems.size() > groupPosition ? fragment.menuItems.get(groupPosition) : null;
	}

	@Override
	public final int getGroupCount() {
		return fragment.menuItems != null ? fragment.menuItems.size() : 0;
	}

	@Override
	public final long getGroupId(final int groupPosition) {
		return 0;
	}

	@Override
	public final int getGroupType(final int groupPosition) {
		final MenuGroup menuItem = (MenuGroup)getGroup(groupPosition);
		// Only the live RTL group is type 1; getGroupTypeCount returns 2 to match, so the list
		// recycles the two group layouts apart.
		return menuItem != null && menuItem.id == R.id.ribbon_menu_live_rtl ? 1 : 0;
	}

	@Override
	public final int getGroupTypeCount() {
		return 2;
	}

	@Override
	public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
		View view;
		ItemHolder holder;
		if (convertView != null && !(convertView instanceof TextView)) {
			view = convertView;
			holder = (ItemHolder)convertView.getTag();
		} else {
			// The layout is chosen only on inflate, so reuse depends on the list passing back a
			// view of the same group type.
			int layoutId = (getGroupType(groupPosition) == 1) ? R.layout.sliding_list_item_live_rtl : R.layout.sliding_list_item;
			view = inflater.inflate(layoutId, parent, false);
			holder = new ItemHolder(this);
			holder.image = (ImageView)view.findViewById(R.id.rbm_item_icon);
			holder.text = (TextView)view.findViewById(R.id.rbm_item_text);
			if (fragment.mCustomTypeFace != null) {
				holder.text.setTypeface(fragment.mCustomTypeFace);
			}
			view.setTag(holder);
		}
		final MenuGroup item = (MenuGroup)getGroup(groupPosition);
		holder.image.setImageResource(item.icon);
		holder.text.setText(item.text);
		// Arrows change only when mDisplayArrows is set; otherwise the layout's own compound
		// drawables stay.
		if (fragment.mDisplayArrows) {
			if (getChildrenCount(groupPosition) > 0) {
				if (isExpanded) {
					holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_opened, 0);
				} else {
					holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_closed, 0);
				}
			} else {
				// A group without children clears any arrow that a recycled view may still show.
				holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		((SlidingMenuItemView)view).setChecked(item.id == fragment.currentItemId);
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
}
