/*
 * Supplies the rows of the expandable sliding menu from the fragment's menuItems, a list of
 * MenuGroup objects that may hold ExpandableChildItem children. Group and child rows are inflated
 * from separate layouts. Each row keeps its icon and label in an ExpandableViewHolder stored as
 * the view tag, and the row is reused when the list hands back a recycled view. A row is drawn
 * checked when its id equals the fragment's currentItemId and is striped by the parity of its
 * position. Group rows can also show an arrow for their expanded state.
 */
package com.slidingmenu.lib.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.R;

final class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    
    final SlidingExpandableListFragment fragment;
	
	private LayoutInflater inflater;
	
	public ExpandableMenuAdapter(SlidingExpandableListFragment listFragment) {
		this.fragment = listFragment;
		// The inflater is taken from the fragment's activity at construction, so getActivity must
		// already return a Context when this adapter is built.
		inflater = LayoutInflater.from(fragment.getActivity());
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		
		// Returns null, instead of throwing, when the group is missing, the group has no children
		// list, or the position is past the list's end.
		MenuGroup group = (MenuGroup) getGroup(groupPosition);
		
		if(group == null)
			return null;
		if(group.children == null)
			return null;
		if(childPosition >= group.children.size())
			return null;
		
		return group.children.get(childPosition);
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Every child id and group id is 0, and hasStableIds returns false to match.
		return 0;
	}
	
	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		View view;
		ExpandableViewHolder holder;
		
		// A TextView convertView is never reused: a fresh row is inflated. Any other recycled view
		// must carry an ExpandableViewHolder tag.
		if(convertView == null || convertView instanceof TextView){
			
			view = inflater.inflate(R.layout.sliding_menu_child_item, null);
			holder = new ExpandableViewHolder(this);
			
			holder.image = (ImageView) view.findViewById(R.id.sliding_menu_item_icon);
			holder.label = (TextView) view.findViewById(R.id.sliding_menu_item_text);
			
			// The typeface is applied only when a row is inflated, so recycled rows keep the
			// typeface they were built with.
			if(fragment.mCustomTypeFace != null)
				holder.label.setTypeface(fragment.mCustomTypeFace);
			
			view.setTag(holder);
			
		}else{
			view = convertView;
			holder = (ExpandableViewHolder) view.getTag();
		}
		
		ExpandableChildItem childItem = (ExpandableChildItem) getChild(groupPosition, childPosition);
		
		holder.image.setImageResource(childItem.icon);
		holder.label.setText(childItem.text);
		
		// This cast requires the root of the inflated layout to be a SlidingMenuItemView.
		SlidingMenuItemView itemView = (SlidingMenuItemView) view;
		itemView.setChecked(childItem.id == fragment.currentItemId);
		// The parity counts within the group, so child positions 0, 2 and 4 are even.
		itemView.setEven(childPosition % 2 == 0 ? true : false);
		
		return view;
		
	}
	
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public final int getChildrenCount(int groupPosition) {
		
		// Reports 0 for a missing group or a null children list, so a group with no children shows
		// no child rows.
		MenuGroup group = (MenuGroup) getGroup(groupPosition);
		
		if(group == null)
			return 0;
		if(group.children == null)
			return 0;
			
		return group.children.size();
	}
	
	@Override
	public final Object getGroup(int groupPosition) {
		
		if(fragment.menuItems == null)
			return null;
		// A position at or past the list's size gives null, but a negative one still reaches get
		// and throws.
		if(fragment.menuItems.size() <= groupPosition)
			return null;
		
		return fragment.menuItems.get(groupPosition);
	}
	
	@Override
	public final int getGroupCount() {
		return fragment.menuItems != null ? fragment.menuItems.size() : 0;
	}
	
	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}
	
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		View view;
		ExpandableViewHolder holder;
		
		if(convertView == null || convertView instanceof TextView){
			
			view = inflater.inflate(R.layout.sliding_menu_item, null);
			holder = new ExpandableViewHolder(this);
			
			holder.image = (ImageView) view.findViewById(R.id.sliding_menu_item_icon);
			holder.label = (TextView) view.findViewById(R.id.sliding_menu_item_text);
			
			if(fragment.mCustomTypeFace != null)
				holder.label.setTypeface(fragment.mCustomTypeFace);
			
			view.setTag(holder);
			
		}else{
			view = convertView;
			holder = (ExpandableViewHolder) view.getTag();
		}
		
		MenuGroup groupItem = (MenuGroup) getGroup(groupPosition);
		
		holder.image.setImageResource(groupItem.icon);
		holder.label.setText(groupItem.text);
		
		// Arrows are touched only when mDisplayArrows is set. Otherwise any compound drawable
		// already on a recycled label stays as it is.
		if(fragment.mDisplayArrows){
			
			if(getChildrenCount(groupPosition) > 0){
				
				if(isExpanded){
					holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sliding_menu_arrow_expanded, 0);
				}
				else{
					holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sliding_menu_arrow_collapsed, 0);
				}
			}else{
				// Clears the arrow so that a recycled label from an expandable group doesn't keep
				// it.
				holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
		}
		
		SlidingMenuItemView itemView = (SlidingMenuItemView) view;
		itemView.setExpanded(isExpanded);
		// The parity counts group positions only and ignores any child rows shown between groups.
		itemView.setEven(groupPosition % 2 == 0 ? true : false);
		itemView.setChecked(groupItem.id == fragment.currentItemId);
		
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}
}
