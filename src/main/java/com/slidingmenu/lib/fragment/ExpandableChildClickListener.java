/*
 * Forwards a tap on an expandable menu child to the fragment's callback, passing the id of the
 * child looked up in menuItems by group and child position. The callback's return value becomes
 * the click result.
 */
package com.slidingmenu.lib.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
    
    final SlidingExpandableListFragment fragment;

    ExpandableChildClickListener(SlidingExpandableListFragment listFragment) {
        this.fragment = listFragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView listView,
            View view, int groupPosition, int childPosition, long id) {
        
        // Stays false when no callback is set or when the lookup or the callback throws, since the
        // catch swallows every exception.
        boolean bIntercepted = false;
        
        try{
        	
        	if(fragment.callback != null){
        		MenuGroup group = fragment.menuItems.get(groupPosition);
        		ExpandableChildItem childItem = group.children.get(childPosition);
        		bIntercepted = fragment.callback.SlidingMenuItemClick(childItem.id);
        	}
        	
        }
        catch(Exception e){}
        
        return bIntercepted;
    }
}
