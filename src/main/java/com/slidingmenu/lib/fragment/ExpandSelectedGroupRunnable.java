/*
 * Expands the selected group of a SlidingExpandableListFragment's list and, when the selected
 * child's row is not on screen, also selects that child. It finds the child's flat list position
 * by counting the header rows, then one row for each earlier group, plus that group's children
 * when it is expanded.
 */
package com.slidingmenu.lib.fragment;

final class ExpandSelectedGroupRunnable implements Runnable{
	
	final SlidingExpandableListFragment fragment;
	
	ExpandSelectedGroupRunnable(SlidingExpandableListFragment listFragment){
		this.fragment=listFragment;
	}
	
    public final void run() {
		
		int firstVisiblePosition = fragment.rbmListView.getFirstVisiblePosition();
		int lastVisiblePosition = fragment.rbmListView.getLastVisiblePosition();
		
		// getLastVisiblePosition returns -1 when no rows are laid out, so there is nothing to
		// measure against yet.
		if(lastVisiblePosition == -1)
			return;
		
		// account for header.
		int headerCount = fragment.rbmListView.getHeaderViewsCount();
		
		int groupTargetPos = headerCount;
		
		// Example: with 1 header, group 0 expanded with 3 children, group 1 collapsed and selected
		// group 2, the total is 1 + 4 + 1 = 6.
		if(fragment.mSelectedGroupPosition != 0)
			for(int n=0;n<fragment.mSelectedGroupPosition;n++)
			{
				if(fragment.rbmListView.isGroupExpanded(n))
					groupTargetPos += fragment.mAdapter.getChildrenCount(n) + 1;
				else
					groupTargetPos += 1;
			}
		
		// The +1 skips the group's own row, so in that example child 0 sits at position 7.
		int targetVisibilityPos = groupTargetPos + fragment.mSelectedChildPosition + 1;
		
		// if target is currently visible
		// then just expand group. if not then set selected.
		if(targetVisibilityPos >= firstVisiblePosition && targetVisibilityPos < lastVisiblePosition)
			fragment.rbmListView.expandGroup(fragment.mSelectedGroupPosition);
		else{
			fragment.rbmListView.expandGroup(fragment.mSelectedGroupPosition);
			fragment.rbmListView.setSelectedChild(fragment.mSelectedGroupPosition, 
	                										   fragment.mSelectedChildPosition, 
	                										   true);
		}
    }
}
