/*
 * The open button's handler, which opens the controller panel or closes it depending on
 * isMediaPlayerShowing.
 */
package com.galvimex.andrtlv2.views;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final CustomPodCastController controller;

    ToggleClickListener(CustomPodCastController customPodCastController) {
        controller = customPodCastController;
    }

    @Override
    public final void onClick(View v) {
        // A toggle is not a stop, so the close animation keeps the collapsed bar visible while
        // audio is paused or playing.
        controller.isClosing = false;
        if (controller.isMediaPlayerShowing) {
            controller.close();
        } else {
            controller.open();
        }
    }
}
