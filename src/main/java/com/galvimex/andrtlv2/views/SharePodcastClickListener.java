/*
 * Shares the current podcast through an ACTION_SEND plain text chooser. The subject is the media
 * text, and the body is the share_podcast string filled with the mp3 URL and an app store page
 * address built from the package name. The controller's player and its currentMedia must be set
 * before a click.
 */
package com.galvimex.andrtlv2.views;

import android.content.Intent;
import android.view.View;

import com.galvimex.rtlfoot.R;

final class SharePodcastClickListener implements View.OnClickListener {
    final CustomPodCastController controller;

    SharePodcastClickListener(CustomPodCastController customPodCastController) {
        controller = customPodCastController;
    }

    @Override
    public final void onClick(View v) {
        // Sharing is not a stop, so a close that follows must not hide the whole bar.
        controller.isClosing = false;
        controller.getContext().startActivity(
                new Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(
                        android.content.Intent.EXTRA_SUBJECT, controller.player.currentMedia.text).putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        controller.getContext().getString(R.string.share_podcast, controller.player.currentMedia.mp3Url,
                                String.format("%s/details?id=%s", "https://play.google.com/store/apps", controller.getContext().getPackageName()))));
    }
}
