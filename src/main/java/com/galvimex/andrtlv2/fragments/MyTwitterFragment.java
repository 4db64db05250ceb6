/*
 * Extends the library's tweet list so that a tapped tweet opens TwitterDetailsActivity for a
 * result, and a tweet returned with RESULT_OK replaces its entry in the list adapter.
 */
package com.galvimex.andrtlv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.activities.TwitterDetailsActivity;
import com.galvimex.andrtlv2.adapters.TwitterUpdatesAdapter;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;

public class MyTwitterFragment extends com.galvimex.twitternetcolib.fragments.MyTwitterFragment {

    /**
     * Tells results from the details screen apart in onActivityResult.
     */
    private static final int REQUEST_CODE = 0x02;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both casts expect the list's adapter to be the TwitterUpdatesAdapter type that
        // getTwitterListAdapter returns.
        TwitterUpdate update = ((TwitterUpdatesAdapter) mListView.getAdapter()).getItem(position);
        TwitterDetailsActivity.launchForResult(getActivity(), this, REQUEST_CODE, update);
    }

    @Override
    protected TwitterUpdatesAdapter getTwitterListAdapter() {
        return new TwitterUpdatesAdapter(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The tweet is read from "extra_tweet"; results with another code or status are
            // ignored.
            TwitterUpdate newUpdate = data.getParcelableExtra("extra_tweet");
            TwitterUpdatesAdapter adapter = (TwitterUpdatesAdapter) mListView.getAdapter();
            adapter.replaceUpdate(newUpdate);
        }
    }
}
