/*
 * Stand-in for the SlidingMenu library's SlidingMenu (com.slidingmenu.lib), which no registry
 * serves: the members the app calls, written from its callers. The menu lies behind the content;
 * toggle() slides the content aside to show it and back. In TOUCHMODE_MARGIN a drag that starts at
 * the left edge opens the menu, and a touch on the content beside the open menu closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;

	private static final int MARGIN_DP = 48;
	private static final int DURATION = 250;

	private View mContent;
	private View mMenu;
	private int mBehindWidth;
	private float mBehindScrollScale;
	private int mTouchModeAbove;
	private int mTouchModeBehind;
	private boolean mMenuShowing;
	private boolean mDragging;
	private float mDownX;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		removeView(mContent);
		mContent = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		update(false);
	}

	public void setMenu(View menu) {
		removeView(mMenu);
		mMenu = menu;
		addView(menu, 0, new LayoutParams(mBehindWidth > 0 ? mBehindWidth : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		update(false);
	}

	public void setBehindWidthRes(int resId) {
		mBehindWidth = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			mMenu.getLayoutParams().width = mBehindWidth;
			mMenu.requestLayout();
		}
		update(false);
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		mTouchModeBehind = mode;
	}

	/**
	 * The menu moves at this fraction of the content's speed: 0 keeps it still.
	 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
		update(false);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		mMenuShowing = !mMenuShowing;
		update(true);
	}

	private void update(boolean animate) {
		float contentX = mMenuShowing ? mBehindWidth : 0;
		float menuX = (contentX - mBehindWidth) * mBehindScrollScale;
		if (mMenu != null) {
			mMenu.animate().cancel();
			if (mMenuShowing) {
				mMenu.setVisibility(View.VISIBLE);
			}
			mMenu.animate().translationX(menuX).setDuration(animate ? DURATION : 0).withEndAction(new Runnable() {
				@Override
				public void run() {
					// A hidden menu takes no touches.
					mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
				}
			});
		}
		if (mContent != null) {
			mContent.animate().cancel();
			mContent.animate().translationX(contentX).setDuration(animate ? DURATION : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (track(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			mDragging = false;
			toggle();
			return true;
		}
		// A touch at the edge is kept, as a drag may follow.
		return mDragging || atEdge();
	}

	private boolean track(MotionEvent ev) {
		float x = ev.getX();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = x;
			mDragging = mMenuShowing && mTouchModeBehind == TOUCHMODE_MARGIN && x > mBehindWidth;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && atEdge()
				&& x - mDownX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mDragging = true;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
		}
		return mDragging;
	}

	private boolean atEdge() {
		return !mMenuShowing && mTouchModeAbove == TOUCHMODE_MARGIN && mDownX < MARGIN_DP * getResources().getDisplayMetrics().density;
	}
}
