/*
 * Serves as the root of a menu row, with three flags that each become a drawable state. Every
 * setter stores its flag and calls refreshDrawableState, which has the framework call
 * onCreateDrawableState again. A state-list background then sees the checked, even and expanded
 * states. Because the row is Checkable, a list in choice mode can check it.
 */
package com.slidingmenu.lib.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.slidingmenu.lib.R;

/**
 * Root of a menu row. Being the current item (checked), an even row or an expanded group are
 * drawable states, so the row's background selector can show them.
 */
public class SlidingMenuItemView extends LinearLayout implements Checkable {

	private static final int[] STATE_CHECKED = {android.R.attr.state_checked};
	private static final int[] STATE_EVEN = {R.attr.state_even};
	private static final int[] STATE_EXPANDED = {android.R.attr.state_expanded};

	private boolean mChecked;
	private boolean mEven;
	private boolean mExpanded;

	public SlidingMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	public void setEven(boolean even) {
		mEven = even;
		refreshDrawableState();
	}

	public void setExpanded(boolean expanded) {
		mExpanded = expanded;
		refreshDrawableState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for three extra slots, one for each custom state that may be merged below;
		// mergeDrawableStates writes into that reserved space.
		int[] state = super.onCreateDrawableState(extraSpace + 3);
		if (mChecked) {
			mergeDrawableStates(state, STATE_CHECKED);
		}
		if (mEven) {
			mergeDrawableStates(state, STATE_EVEN);
		}
		if (mExpanded) {
			mergeDrawableStates(state, STATE_EXPANDED);
		}
		return state;
	}
}
