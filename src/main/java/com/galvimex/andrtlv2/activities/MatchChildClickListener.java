/*
 * Handles taps on a match row in the live list. In live display mode it first adds or updates a
 * floating bubble for the match. It then opens the match detail screen if the competition is
 * supported, and otherwise shows one of two explanatory dialogs. It always returns false, which
 * reports the click as not consumed.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.bubbleimpl.ClubsBubble;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.rtlfoot.R;

final class MatchChildClickListener implements ExpandableListView.OnChildClickListener {

    final LiveActivity activity;

    MatchChildClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        Match m = activity.adapter.getMatch(groupPosition, childPosition);
        // Bubbles are created only while the list shows live matches.
        if (activity.adapter.getDisplayMode() == MatchStatusFilter.LIVE) {
            ClubsBubble bubble = new ClubsBubble(m.uid, m);
            ClubsService.addOrUpdateBubble(activity, bubble);
        }

        if (CompetitionUtils.isSupportedCompetition(m)) {
            // The whole Match object is passed in the intent under the key "match".
            activity.startActivity(new Intent(activity, MatchDetailActivity.class).putExtra("match", m));
        } else {
            // Competitions with ids 5 and 6 get the live-score-unavailable message while the match
            // is upcoming. Every other unsupported case gets the generic detail-unavailable
            // message.
            if ((m.competitionId == 5L || m.competitionId == 6L) && m.isUpcoming()) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.match_live_score_unavailable)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.match_detail_unavailable)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
        return false;
    }
}
