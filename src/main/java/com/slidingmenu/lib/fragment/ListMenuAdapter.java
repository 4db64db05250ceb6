/*
 * Renders the flat sliding menu from the fragment's menuItems, one row per item. Each row's icon
 * and label views are cached in a ListViewHolder tag so recycled rows reuse them. A row is drawn
 * checked when its id matches currentItemId.
 */
package com.slidingmenu.lib.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.R;

/**
 * Adapter which handles rendering menu list items.
 */
final class ListMenuAdapter extends BaseAdapter {
    
    final SlidingListFragment listFragment;
	
	private LayoutInflater inflater;
	
	public ListMenuAdapter(SlidingListFragment menuFragment) {
		this.listFragment = menuFragment;
		inflater = LayoutInflater.from(listFragment.getActivity());
	}
	
	@Override
	public final int getCount() {
		// Reports no rows while menuItems is null, so getView is only asked for positions inside a
		// non-null list.
		return listFragment.menuItems != null ? listFragment.menuItems.size() : 0;
	}
	
	@Override
	public final Object getItem(int position) {
		// getItem gives null and every id is 0, so the click listener reads menuItems directly by
		// position.
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		ListViewHolder holder;
		
		// As in the expandable adapter, a TextView convertView is not reused, and any other
		// recycled view must carry a ListViewHolder tag.
		if(convertView == null || convertView instanceof TextView){
			view = inflater.inflate(R.layout.sliding_menu_item, null);
			
			holder = new ListViewHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.sliding_menu_item_icon);
			holder.label = (TextView) view.findViewById(R.id.sliding_menu_item_text);
			
			if(listFragment.mCustomTypeFace != null){
				// The typeface is set only when a row is inflated, so recycled rows keep the
				// typeface they were built with.
				holder.label.setTypeface(listFragment.mCustomTypeFace);
			}
			
			view.setTag(holder);
			
		}else{
			view = convertView;
			holder = (ListViewHolder) view.getTag();
		}
		
		holder.image.setImageResource(listFragment.menuItems.get(position).icon);
		holder.label.setText(listFragment.menuItems.get(position).text);
		
		// This cast requires the root of the inflated layout to be a SlidingMenuItemView.
		SlidingMenuItemView itemView = (SlidingMenuItemView) view;
		itemView.setChecked(listFragment.menuItems.get(position).id == listFragment.currentItemId);
		
		return view;
	}
}
