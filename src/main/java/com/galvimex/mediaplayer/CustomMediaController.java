package com.galvimex.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.galvimex.rtlfoot.R;

/**
 * Player controls that lie in the layout instead of a window of their own, like
 * android.widget.MediaController: a play/pause button and a seek bar that follows the player while
 * shown. The constructor builds the controls, so subclasses can look them up at once.
 */
public class CustomMediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private static final int DEFAULT_TIMEOUT = 3000;

	protected View mRoot;
	protected ImageButton mPauseButton;
	protected MediaController.MediaPlayerControl mPlayer;
	private SeekBar mProgress;
	private View mAnchor;
	private boolean mShowing;
	private boolean mAlwaysDisplayed;
	private boolean mDragging;

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (mShowing && mPlayer.isPlaying()) {
				postDelayed(this, 1000);
			}
		}
	};

	public CustomMediaController(Context context) {
		this(context, null);
	}

	public CustomMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = LayoutInflater.from(context).inflate(R.layout.custom_media_controller, this, false);
		addView(mRoot);
		mPauseButton = (ImageButton) mRoot.findViewById(R.id.play);
		mPauseButton.setOnClickListener(this);
		mProgress = (SeekBar) mRoot.findViewById(R.id.seekBar);
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(this);
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * The view the controls lie in. Without one there is nothing to show.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
	}

	/**
	 * An always displayed controller ignores the timeout of show().
	 */
	public void setAlwaysDisplayed(boolean alwaysDisplayed) {
		mAlwaysDisplayed = alwaysDisplayed;
	}

	/**
	 * Shows the controls and hides them after timeout ms; 0 keeps them until hide().
	 */
	public void show(int timeout) {
		if (mAnchor == null || mPlayer == null) {
			return;
		}
		mShowing = true;
		setVisibility(View.VISIBLE);
		updatePausePlay();
		removeCallbacks(mShowProgress);
		post(mShowProgress);
		removeCallbacks(mFadeOut);
		if (timeout != 0 && !mAlwaysDisplayed) {
			postDelayed(mFadeOut, timeout);
		}
	}

	public void hide() {
		mShowing = false;
		removeCallbacks(mShowProgress);
		removeCallbacks(mFadeOut);
		setVisibility(View.GONE);
	}

	protected void updatePausePlay() {
		if (mRoot == null || mPauseButton == null || mPlayer == null) {
			return;
		}
		mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	/**
	 * Only a playing player moves, and only then may every player be asked its duration.
	 */
	private void setProgress() {
		if (mDragging || !mPlayer.isPlaying()) {
			return;
		}
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			mProgress.setProgress((int) (1000L * mPlayer.getCurrentPosition() / duration));
		}
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
	}

	@Override
	public void onClick(View v) {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
		updatePausePlay();
		show(DEFAULT_TIMEOUT);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / 1000L));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mDragging = true;
		removeCallbacks(mFadeOut);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mDragging = false;
		show(DEFAULT_TIMEOUT);
	}
}
