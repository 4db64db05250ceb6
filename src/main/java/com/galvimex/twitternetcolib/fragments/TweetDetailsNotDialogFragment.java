package com.galvimex.twitternetcolib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.BundleFactory;
import com.galvimex.twitternetcolib.abstracts.TwitterDataFragment;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.data.TwitterWorkerType;
import com.galvimex.utils.ImageLoader;

/**
 * One tweet in full; its star and retweet buttons favourite and retweet it as the signed-in
 * account. The subclass binds the tweet into the view in setTweet.
 */
public class TweetDetailsNotDialogFragment extends TwitterDataFragment
        implements ImageLoader, View.OnClickListener {

    protected TwitterUpdate mTweet;
    /** What the last bind returned: whether a next bind should only colour the view. */
    protected boolean webViewVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.twitter_details, container, false);
        view.findViewById(R.id.star_btn).setOnClickListener(this);
        view.findViewById(R.id.retweet_btn).setOnClickListener(this);
        return view;
    }

    public void setTweet(TwitterUpdate tweet) {
        mTweet = tweet;
    }

    @Override
    public void onClick(View v) {
        if (mTweet != null) {
            loadRequest(v.getId() == R.id.star_btn ? TwitterWorkerType.STAR_TWEET
                    : TwitterWorkerType.RETWEET_TWEET, BundleFactory.createIdBundle(mTweet.id));
        }
    }

    /**
     * Marks the shown tweet as favourited or retweeted and shows it again.
     */
    @Override
    public void onRequestFinishedSuccess(TwitterWorkerType type, Bundle result) {
        if (type == TwitterWorkerType.STAR_TWEET) {
            mTweet.favorited = true;
        } else if (type == TwitterWorkerType.RETWEET_TWEET) {
            mTweet.retweeted = true;
        }
        setTweet(mTweet);
    }

    @Override
    public void onImageLoaded(WebView view, String url) {
        // The link preview has loaded: it shows as it is.
    }
}
