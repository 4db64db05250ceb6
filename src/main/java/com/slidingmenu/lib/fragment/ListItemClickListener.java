package com.slidingmenu.lib.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps on the flat menu list: the tapped item's id goes to the callback, when one is set.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    
    final SlidingListFragment listFragment;

    ListItemClickListener(SlidingListFragment menuFragment) {
        this.listFragment = menuFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listFragment.callback != null) {
            // The position indexes menuItems directly, so it must match the adapter's row order.
            int itemId = listFragment.menuItems.get(position).id;
            listFragment.callback.SlidingMenuItemClick(itemId);
        }
    }
}
