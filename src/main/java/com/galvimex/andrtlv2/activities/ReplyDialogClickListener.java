/*
 * Handles both buttons of the dialog built by showReplyTweetDialog, telling them apart by view id.
 * Send packs the typed text with id 0 into a bundle, queues a TWITTER_REPLY request through
 * loadRequest and then dismisses the dialog; cancel only dismisses it.
 */
package com.galvimex.andrtlv2.activities;

import android.os.Bundle;
import android.view.View;

import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.BundleFactory;

final class ReplyDialogClickListener implements View.OnClickListener {

    final TwitterActivity twitterActivity;

    ReplyDialogClickListener(TwitterActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The text is read before the dialog is dismissed, while the edit field still
                // belongs to the showing dialog.
                final Bundle bundle = BundleFactory.createTextIdBundle(
                        twitterActivity.mEditText.getText().toString(), 0L);
                twitterActivity.loadRequest(WorkerType.TWITTER_REPLY,
                        bundle);
                // Checked against null because the field is only assigned once
                // showReplyTweetDialog has built a dialog.
                if (twitterActivity.mTwitterDialog != null) {
                    twitterActivity.mTwitterDialog.dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (twitterActivity.mTwitterDialog != null) {
                    twitterActivity.mTwitterDialog.dismiss();
                }
                break;
        }
    }

}
