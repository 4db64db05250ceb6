package com.galvimex.twitternetcolib.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.fragments.SendTweetFragment;

/**
 * Base of a tweet's binder: the spans and listeners that open its links, photo and preview, and
 * its actions.
 */
public class TwitterItemViewHelper {

    private static final String SEND_TWEET = "SendTweet";

    /**
     * Binds the tweet's reply button: it opens the compose dialog, addressed to the author, in
     * reply to this tweet. Star and retweet belong to the fragment that shows the tweet.
     */
    public static void bindActions(TwitterUpdate update, Activity activity, View itemView) {
        itemView.findViewById(R.id.reply_btn).setOnClickListener(new ReplyClickListener(update, activity));
    }

    static void open(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a link of the tweet's text. */
    public static class UrlClickSpan extends ClickableSpan {

        private final String url;
        private final Activity activity;

        public UrlClickSpan(String url, Activity activity) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            open(url, activity);
        }
    }

    /** Opens the page of the tweet's photo. */
    public static class MediaClickSpan extends UrlClickSpan {

        public MediaClickSpan(String url, Activity activity) {
            super(url, activity);
        }
    }

    /** Opens the previewed link in full. */
    public static class FullscreenClickListener implements View.OnClickListener {

        private final String url;
        private final Activity activity;

        public FullscreenClickListener(String url, Activity activity) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            open(url, activity);
        }
    }

    static final class ReplyClickListener implements View.OnClickListener {

        private final TwitterUpdate update;
        private final Activity activity;

        ReplyClickListener(TwitterUpdate update, Activity activity) {
            this.update = update;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            SendTweetFragment.newInstance("@" + update.user.screenName + " ", update.id)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), SEND_TWEET);
        }
    }
}
