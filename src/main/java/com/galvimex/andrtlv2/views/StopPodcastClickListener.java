/*
 * Stops playback and marks the stop, so that the close animation hides the whole controller
 * instead of leaving the collapsed bar.
 */
package com.galvimex.andrtlv2.views;

import android.view.View;

final class StopPodcastClickListener implements View.OnClickListener {
    final CustomPodCastController controller;

    StopPodcastClickListener(CustomPodCastController customPodCastController) {
        controller = customPodCastController;
    }

    @Override
    public final void onClick(View v) {
        controller.isPaused = false;
        controller.isClosing = true;
        try {
            // stop() throws in states where stopping is not allowed, such as idle; that case is
            // ignored.
            controller.player.stop();
        } catch (IllegalStateException e) {
        }
        // close() runs only when the panel is open; if it is already collapsed, isClosing stays
        // set until the next close animation or the next toggle.
        if (controller.isMediaPlayerShowing) {
            controller.close();
        }
    }
}
