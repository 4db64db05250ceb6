/*
 * Click handler for the post-tweet button, attached in onTwitterAuthSuccess, that opens
 * TwitterActivity's reply dialog.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

final class ShowReplyDialogClickListener implements View.OnClickListener {

    final TwitterActivity twitterActivity;

    ShowReplyDialogClickListener(TwitterActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    @Override
    public final void onClick(View v) {
        twitterActivity.showReplyTweetDialog();
    }

}
