/*
 * Live counter for the reply dialog: after every edit it shows the characters remaining out of
 * TWITTER_MAX_LENGTH and enables the send button only for a valid length.
 */
package com.galvimex.andrtlv2.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class ReplyCharCounterWatcher implements TextWatcher {

    final TwitterActivity twitterActivity;

    ReplyCharCounterWatcher(TwitterActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 140 is the maximum tweet length
        int currentSymbols = TwitterActivity.TWITTER_MAX_LENGTH - s.length();
        twitterActivity.mSymbolsLeftView.setText(String.valueOf(currentSymbols));
        // Send is enabled for 1 to 140 characters: empty text leaves 140, which fails the < test,
        // and 141 characters leave -1, which fails >= 0.
        twitterActivity.mReplyTweetButton.setEnabled(currentSymbols >= 0
                && currentSymbols < TwitterActivity.TWITTER_MAX_LENGTH);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
