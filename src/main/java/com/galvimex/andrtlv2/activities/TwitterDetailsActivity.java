/*
 * Shows one tweet, received as a parcelable extra, in a TweetDetailsNotDialogFragment.
 * launchForResult starts this screen from a fragment so the result returns to that fragment. The
 * favorite and retweet callbacks change the held tweet and mark it changed; finish() then returns
 * the edited tweet with RESULT_OK, and otherwise sets no result. Request errors are ignored, and
 * the screen has no action bar.
 */
package com.galvimex.andrtlv2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.fragments.TweetDetailsNotDialogFragment;

public class TwitterDetailsActivity extends NetcoDataActivity {

    public static final String EXTRA_TWEET = "extra_tweet";

    /**
     * Starting through the fragment delivers the result to that fragment's onActivityResult;
     * context is only used to build the intent.
     */
    public static void launchForResult(final Activity context, final Fragment callback,
            int requestCode, TwitterUpdate tweet) {
        Intent intent = new Intent(context, TwitterDetailsActivity.class);
        intent.putExtra(EXTRA_TWEET, tweet);
        callback.startActivityForResult(intent, requestCode);
    }

    private TwitterUpdate mTweet;

    /**
     * Set by the favorite or retweet callbacks, and read by finish() to decide whether to return a
     * result.
     */
    private boolean mWasTweetChanged = false;

    @Override
    public void onRequestFinishedError(final WorkerType type, final Bundle resultData) {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_twitter_details);
        TweetDetailsNotDialogFragment details =
                (TweetDetailsNotDialogFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment);

        // If the extra is missing, mTweet stays null and both callbacks below do nothing.
        mTweet = getIntent().getParcelableExtra(EXTRA_TWEET);
        if (details != null && mTweet != null) {
            details.setTweet(mTweet);
        }

        setButtonLiveEnabled(true);
    }

    @Override
    public long getRibbonMenuId() {
        return 0;
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return null;
    }

    public int getAdIdentifier() {
        return 0;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        // Home is handled by calling finish(), so a changed tweet is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Both callbacks ignore the change when no tweet was received.
     */
    public void onTweetFavorite(boolean favorite) {
        if (mTweet != null) {
            mTweet.favorited = favorite;
            mWasTweetChanged = true;
        }
    }

    public void onTweetRetwited(boolean retwite) {
        if (mTweet != null) {
            mTweet.retweeted = retwite;
            mWasTweetChanged = true;
        }
    }

    @Override
    public void finish() {
        // With no change, no result is set, so the caller gets the default RESULT_CANCELED with no
        // data.
        if (mWasTweetChanged) {
            Intent data = new Intent();
            data.putExtra(EXTRA_TWEET, mTweet);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

}
