/*
 * Keeps a checked flag and adds android's state_checked to the drawable state while it is set, so
 * selectors in the image or background follow it; setChecked and toggle refresh the state at once.
 */
package com.galvimex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * ImageView whose checked state is a drawable state, for a selector image or background.
 */
public class CheckableImageView extends ImageView implements Checkable {

	private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

	private boolean mChecked;

	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked for so that mergeDrawableStates has room for the checked state.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, STATE_CHECKED);
		}
		return state;
	}
}
