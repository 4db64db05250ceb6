/*
 * Opens a tapped tweet in TwitterDetailsActivity for a result. When that activity returns OK, the
 * returned tweet is swapped into the list's adapter so the list shows its updated state.
 */
package com.galvimex.andrtlv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.activities.TwitterDetailsActivity;
import com.galvimex.andrtlv2.adapters.TwitterUpdatesAdapter;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;

public class TwitterListFragment extends
		com.galvimex.twitternetcolib.fragments.TwitterListFragment {

	/**
	 * Ties the details launch to the result checked in onActivityResult.
	 */
	private static final int REQUEST_CODE = 0x02;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final TwitterUpdatesAdapter adapter = (TwitterUpdatesAdapter) mListView
				.getAdapter();
		final TwitterUpdate tweet = adapter.getItem(position);
		TwitterDetailsActivity
				.launchForResult(getActivity(), this, REQUEST_CODE, tweet);
	}

	@Override
	protected TwitterUpdatesAdapter getTwitterListAdapter() {
		return new TwitterUpdatesAdapter(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Expects the updated tweet under extra_tweet; replaceUpdate then applies it to the
			// adapter.
			final TwitterUpdate tweet = data.getParcelableExtra("extra_tweet");
			final TwitterUpdatesAdapter adapter = (TwitterUpdatesAdapter) mListView
					.getAdapter();
			adapter.replaceUpdate(tweet);
		}
	}
}
