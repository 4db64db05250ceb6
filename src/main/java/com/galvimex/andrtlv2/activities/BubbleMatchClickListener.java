/*
 * On click, clears the stored events for one match and then shows that match's detail fragment in
 * the bubble activity. Both steps are keyed by the match uid.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.fragments.MatchDetailsFragment;

final class BubbleMatchClickListener implements View.OnClickListener {
    final BubbleMatchDetailsActivity activity;
    final Match match;

    BubbleMatchClickListener(BubbleMatchDetailsActivity activity, Match match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public final void onClick(View v) {
        // The service call is given the application context, not the activity itself.
        ClubsService.clearEvents(activity.getApplicationContext(), match.uid);
        activity.setFragment(MatchDetailsFragment.newInstance(match.uid));
    }
}
