/*
 * Drives the expansion of CustomPodCastController during its open animation. At the start it shows
 * playerLayout, switches to the opened arrow and widens the bar to its parent's width. At the end
 * it sets isMediaPlayerShowing back to true. While the animation runs the flag reads false, so a
 * toggle tap in that window calls open() again and restarts the animation.
 */
package com.galvimex.andrtlv2.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.galvimex.rtlfoot.R;

final class OpenAnimationListener implements Animation.AnimationListener {
    final CustomPodCastController controller;

    OpenAnimationListener(CustomPodCastController customPodCastController) {
        controller = customPodCastController;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        try {
            controller.isMediaPlayerShowing = false;
            controller.findViewById(R.id.playerLayout).setVisibility(View.VISIBLE);
            ((ImageButton) controller.findViewById(R.id.open_button)).setImageResource(R.drawable.ic_media_arrow_opened);
            ViewGroup.LayoutParams layoutParams = controller.getLayoutParams();
            // Undoes the fixed width that a collapse set to the open button's size.
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            controller.setLayoutParams(layoutParams);
            controller.requestFocus();
            controller.requestLayout();
            controller.postInvalidate();
            controller.forceLayout();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        controller.isMediaPlayerShowing = true;
        controller.requestFocus();
        controller.requestLayout();
        controller.postInvalidate();
        controller.forceLayout();
    }
}
