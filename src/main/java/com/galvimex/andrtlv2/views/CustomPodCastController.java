/*
 * A podcast control bar built on CustomMediaController, with a collapsed state that shows only the
 * open button and an open state that shows playerLayout at full width. open() and close() start
 * animations whose listener classes change the layout, while hide() collapses the bar at once
 * without animating. The flags isMediaPlayerShowing, isPaused and isClosing are package-visible
 * because the listener classes in this package read and write them. setMediaPlayer must receive a
 * PodcastPlayer, whose stop() and currentMedia the stop and share listeners use.
 */
package com.galvimex.andrtlv2.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.galvimex.andrtlv2.service.PodcastPlayer;
import com.galvimex.mediaplayer.CustomMediaController;
import com.galvimex.rtlfoot.R;

public class CustomPodCastController extends CustomMediaController {

    /**
     * Set at once by open() and close(); the animation listeners set it to false during opening
     * and back to true once the open animation ends.
     */
    public boolean isMediaPlayerShowing = false;

    private Animation mediaCloseAnimation;
    private Animation mediaOpenAnimation;
    /**
     * The same player passed to setMediaPlayer, kept with its concrete type.
     */
    PodcastPlayer player;

    /**
     * True only between a stop click and the end of the following close animation; while it is
     * true, CloseAnimationListener hides the whole bar even if audio is paused.
     */
    boolean isClosing = false;

    @Override
    protected void updatePausePlay() {
        // Pause button image and update play pause state from this
        // so
        // be careful when playing with it
        if (mRoot == null || mPauseButton == null) return;
        try {
            // isPaused simply mirrors !isPlaying() at each refresh; a stopped or idle player
            // therefore also reads as paused.
            if (mPlayer.isPlaying()) {
                isPaused = false;
                mPauseButton.setImageResource(R.drawable.ic_media_pause);
            } else {
                isPaused = true;
                mPauseButton.setImageResource(R.drawable.ic_media_play);
            }
        } catch (Exception e) {
        }
    }

    boolean isPaused;

    public CustomPodCastController(Context context) {
        super(context);

        initController(context);
    }

    public CustomPodCastController(Context context, boolean useFastForward) {
        super(context);
        initController(context);
    }

    public CustomPodCastController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);

    }

    /**
     * The child views must already be present after super(...), because each lookup here is used
     * without a null check.
     */
    private void initController(Context context) {

        mediaCloseAnimation = AnimationUtils.loadAnimation(context, R.anim.mediacontroller_animation_close);
        mediaOpenAnimation = AnimationUtils.loadAnimation(context, R.anim.mediacontroller_animation_open);
        mediaCloseAnimation.setAnimationListener(new CloseAnimationListener(this));
        mediaOpenAnimation.setAnimationListener(new OpenAnimationListener(this));
        View openButton = this.findViewById(R.id.open_button);
        openButton.setOnClickListener(new ToggleClickListener(this));
        mPauseButton = (ImageButton) findViewById(R.id.play);
        View shareView = this.findViewById(R.id.share);
        shareView.setOnClickListener(new SharePodcastClickListener(this));
        View stopView = this.findViewById(R.id.stop);
        stopView.setOnClickListener(new StopPodcastClickListener(this));
        // On versions before Honeycomb the seek bar is made inert and cannot be clicked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            View seekBar = this.findViewById(R.id.seekBar);
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
        }

    }

    public void close() {
        if (player != null) {
            // The controller is refreshed only when a player is set.
            show(0);
        }
        // A gone view would not show the animation, so the bar is made visible first.
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        // The animation starts only if the panel is open, and the flag is cleared at once, so a
        // repeated close does not start a second animation.
        if (isMediaPlayerShowing) {
            if (getParent() != null) {
                ((View) getParent()).requestFocus();
            }
            this.startAnimation(mediaCloseAnimation);
        }
        isMediaPlayerShowing = false;
    }

    public void open() {
        if (player != null) {
            show(0);
        }
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        if (!isMediaPlayerShowing) {
            if (getParent() != null) {
                ((View) getParent()).requestFocus();
            }
            this.startAnimation(mediaOpenAnimation);
        }
        isMediaPlayerShowing = true;
    }

    @Override
    public void hide() {
        if (player != null) {
            try {
                // show(0) may query the player in a state where that fails; the error is ignored
                // so that hiding can go on.
                show(0);
            } catch (IllegalStateException e) {
            }
        }

        // The same collapse that CloseAnimationListener performs at the end of its animation, done
        // here immediately.
        if (isMediaPlayerShowing) {
            View openButton = findViewById(R.id.open_button);
            int width = openButton.getWidth();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            this.setLayoutParams(layoutParams);

            findViewById(R.id.playerLayout).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.open_button)).setImageResource(R.drawable.ic_media_arrow_closed);

            requestLayout();
            forceLayout();
            isMediaPlayerShowing = false;
        }

        // Always ends hidden (gone), whether or not the panel was open.
        this.setVisibility(View.GONE);
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        super.setMediaPlayer(player);
        // super stores the player first; anything other than a PodcastPlayer then fails with
        // ClassCastException.
        this.player = (PodcastPlayer) player;
    }
}
