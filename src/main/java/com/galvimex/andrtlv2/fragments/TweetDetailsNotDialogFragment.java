/*
 * Extends the library tweet details fragment so that star and retweet successes are reported to
 * the hosting TwitterDetailsActivity before the superclass handles the reply, and so that tweets
 * are bound with this app's binder.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;

import com.galvimex.andrtlv2.activities.TwitterDetailsActivity;
import com.galvimex.andrtlv2.twitter.TwitterItemBinder;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.data.TwitterWorkerType;

public class TweetDetailsNotDialogFragment extends
		com.galvimex.twitternetcolib.fragments.TweetDetailsNotDialogFragment {

	@Override
	public void onRequestFinishedSuccess(final TwitterWorkerType type, final Bundle rs) {
		switch (type) {
		case STAR_TWEET: {
			if(getActivity() != null)
				((TwitterDetailsActivity)getActivity()).onTweetFavorite(true);
		}
			break;
		case RETWEET_TWEET: {
			if(getActivity() != null)
				((TwitterDetailsActivity)getActivity()).onTweetRetwited(true);
		}
			break;
		default:
			break;
		}
		super.onRequestFinishedSuccess(type, rs);
	}
	
	@Override
	public void setTweet(TwitterUpdate tweet) {
		mTweet = tweet;

		// The binder returns the web view visibility, which is stored here and passed back on the
		// next bind.
		this.webViewVisible = TwitterItemBinder.bind(mTweet, getActivity(), getView(), this, webViewVisible);
	}
}
