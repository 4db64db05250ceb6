package com.galvimex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galvimex.rtlfoot.R;

/**
 * List row whose being an even row is a drawable state, so a background selector can alternate
 * the rows' colours.
 */
public class EvenRelativeLayout extends RelativeLayout {

	private static final int[] STATE_EVEN = {R.attr.state_even};

	private boolean mEven;

	public EvenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEven(boolean even) {
		mEven = even;
		refreshDrawableState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mEven) {
			mergeDrawableStates(state, STATE_EVEN);
		}
		return state;
	}
}
