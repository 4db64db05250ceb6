/*
 * Brings the selected group's row of the expandable list into view. It counts the flat position
 * the same way ExpandSelectedGroupRunnable does: header rows first, then one row per earlier
 * group, plus that group's children when it is expanded.
 */
package com.slidingmenu.lib.fragment;

final class ScrollToSelectedGroupRunnable implements Runnable{
	
	final SlidingExpandableListFragment fragment;
	
	ScrollToSelectedGroupRunnable(SlidingExpandableListFragment listFragment){
		this.fragment=listFragment;
	}
	
    public final void run() {
		
		int firstVisiblePosition = fragment.rbmListView.getFirstVisiblePosition();
		int lastVisiblePosition = fragment.rbmListView.getLastVisiblePosition();
	
		// account for header.
		int headerCount = fragment.rbmListView.getHeaderViewsCount();
		
		int groupTargetPos = headerCount;
		
		if(fragment.mSelectedGroupPosition != 0)
			for(int n=0;n<fragment.mSelectedGroupPosition;n++)
			{
				if(fragment.rbmListView.isGroupExpanded(n))
					groupTargetPos += fragment.mAdapter.getChildrenCount(n) + 1;
				else
					groupTargetPos += 1;
			}
		
		// The group is selected only when its row lies outside the visible range, and the last
		// visible row counts as outside.
		if(groupTargetPos < firstVisiblePosition || groupTargetPos >= lastVisiblePosition)
			fragment.rbmListView.setSelectedGroup(fragment.mSelectedGroupPosition);
		
    }
}
