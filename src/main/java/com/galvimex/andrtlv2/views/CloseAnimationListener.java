/*
 * Drives the collapse of CustomPodCastController during its close animation. At the start it shows
 * the closed arrow. At the end it shrinks the controller to the width of the open button and hides
 * the player panel. It hides the whole bar unless audio is paused or playing and no stop is in
 * progress. isClosing, set by StopPodcastClickListener, is read and then cleared here.
 */
package com.galvimex.andrtlv2.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.galvimex.rtlfoot.R;

final class CloseAnimationListener implements Animation.AnimationListener {
    final CustomPodCastController controller;

    CloseAnimationListener(CustomPodCastController customPodCastController) {
        controller = customPodCastController;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ((ImageButton) controller.findViewById(R.id.open_button)).setImageResource(R.drawable.ic_media_arrow_closed);

        controller.requestFocus();
        controller.requestLayout();
        controller.postInvalidate();
        controller.forceLayout();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            // close() has already cleared this flag; it is set again in case the animation ended
            // some other way.
            controller.isMediaPlayerShowing = false;
            View openButton = controller.findViewById(R.id.open_button);
            // Only the open button is left visible, so the controller takes exactly that button's
            // width.
            int width = openButton.getWidth();
            ViewGroup.LayoutParams layoutParams = controller.getLayoutParams();
            layoutParams.width = width;
            controller.setLayoutParams(layoutParams);

            controller.findViewById(R.id.playerLayout).setVisibility(View.GONE);
            // The bar stays visible while audio is paused or playing, unless a stop set isClosing.
            // With no player set, nothing plays.
            if ((controller.isPaused || (controller.player != null && controller.player.isPlaying())) && !controller.isClosing) {
            } else {
                controller.setVisibility(View.GONE);
            }
            controller.requestFocus();
            controller.requestLayout();
            controller.forceLayout();
            // Cleared so that a later close through the toggle is not treated as a stop.
            controller.isClosing = false;
        } catch (Exception e) {
        }
    }

}
