/*
 * On click, replaces the bubble activity's current fragment with a live matches list.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

import com.galvimex.andrtlv2.fragments.LiveMatchesFragment;

final class BubbleLiveClickListener implements View.OnClickListener {
    final BubbleMatchDetailsActivity activity;

    BubbleLiveClickListener(BubbleMatchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A new fragment instance is built on every click.
        activity.setFragment(LiveMatchesFragment.newInstance());
    }
}
