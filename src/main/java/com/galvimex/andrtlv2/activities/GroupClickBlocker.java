/*
 * Consumes every group header click in the live match list, so the groups keep their current
 * expanded or collapsed state.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final LiveActivity activity;

    GroupClickBlocker(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true marks the click as handled, which stops the list view from toggling the
        // group.
        return true;
    }
}
