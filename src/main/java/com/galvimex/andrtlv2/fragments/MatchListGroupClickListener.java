/*
 * Consumes every group click by returning true, so tapping a group header in the expandable list
 * neither expands nor collapses it.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;
import android.widget.ExpandableListView;

final class MatchListGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MatchListFragment fragment;

    MatchListGroupClickListener(final MatchListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(final ExpandableListView list, final View v, final int groupPosition,
            final long id) {
        return true;
    }
}
