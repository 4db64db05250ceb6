/*
 * Handles taps on a result row. The fragment's selected index key picks a group from mHashItems,
 * and the tapped position picks the match inside it. If CompetitionUtils allows details for that
 * type and key, the match detail activity opens, and a boolean resource can also add or update a
 * ClubsBubble for the match.
 */
package com.galvimex.andrtlv2.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.activities.MatchDetailActivity;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.bubbleimpl.ClubsBubble;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.rtlfoot.R;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ResultFragment fragment;

    ResultItemClickListener(final ResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        final String key = fragment.mIndexes.get(fragment.mIndex);
        // position must index this group's matches list, so the list shown has to be the one for
        // the current key.
        final Match match = fragment.mHashItems.get(key).matches.get(position);
        final FragmentActivity activity = fragment.getActivity();
        if (CompetitionUtils.isMatchDetailAvailable(activity, fragment.mType, key)) {
            fragment.startActivity(MatchDetailActivity.getIntent(fragment.getActivity(), match));
            if (fragment.getResources().getBoolean(R.bool.show_bubbles_for_fihished_matches)) {
                ClubsService.addOrUpdateBubble(fragment.getActivity(), new ClubsBubble(match.uid, match));
            }
        }
    }

}
