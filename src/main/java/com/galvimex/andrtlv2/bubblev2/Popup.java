/*
 * Wraps one view shown as its own window through WindowManager and tracks its position and whether
 * it is attached. The view is measured once at construction, so getWidth and getHeight stay fixed
 * from then on. attachToWindow adds the window with fresh params from getLayoutParams,
 * updatePosition moves it or only records the coordinates while detached, and deattachFromWindow
 * removes it. startAnimation posts a message on the main looper, and the callback applies the
 * animation every 10 ms until it reports finished.
 */
package com.galvimex.andrtlv2.bubblev2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

public class Popup {

    private Context mContext;

    protected View mView;

    protected int mX;
    protected int mY;

    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;

    PopupAnimation mAnimation;
    Handler mAnimationHandler;

    private boolean mIsAttached;

    private int mWidth;
    private int mHeight;

    private static final int MSG_ANIMATION = 1001;

    public Popup(Context context, View v) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Uses the main looper, so animation frames run on the UI thread wherever the popup was
        // created.
        mAnimationHandler = new Handler(Looper.getMainLooper(), new PopupHandlerCallback());
        mView = v;
        // Subclasses override getLayoutParams, and it is called here before their constructor
        // bodies run.
        mView.setLayoutParams(getLayoutParams());
        mView.measure(View.MeasureSpec.makeMeasureSpec(WindowManager.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(WindowManager.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        mWidth = mView.getMeasuredWidth();
        mHeight = mView.getMeasuredHeight();
    }

    class PopupHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_ANIMATION:
                    if (mAnimation != null) {
                        mAnimation.animate(Popup.this, System.currentTimeMillis());
                        if (!mAnimation.isFinished()) {
                            mAnimationHandler.sendEmptyMessageDelayed(MSG_ANIMATION, 10);
                        }
                    }
                    return true;
            }

            return false;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public View getView() {
        return mView;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return null;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Coordinates are stored even when the popup is already attached, but the window does not move
     * then; updatePosition moves it.
     */
    public void attachToWindow(int x, int y) {
        mX = x;
        mY = y;
        if (!mIsAttached) {
            mIsAttached = true;
            mLayoutParams = getLayoutParams();
            mLayoutParams.x = x;
            mLayoutParams.y = y;
            mWindowManager.addView(mView, mLayoutParams);
        }
    }

    public void attachToWindow() {
        attachToWindow(mX, mY);
    }

    public void updatePosition(int x, int y) {
        mX = x;
        mY = y;
        if (mIsAttached) {
            mLayoutParams.x = x;
            mLayoutParams.y = y;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }

    protected WindowManager getWindowManager() {
        return mWindowManager;
    }

    public void startAnimation(PopupAnimation animation) {
        mAnimation = animation;
        mAnimationHandler.sendEmptyMessage(MSG_ANIMATION);
    }

    /**
     * Clearing the params means updatePosition only records coordinates until the next attach.
     */
    public void deattachFromWindow() {
        if (mIsAttached) {
            mIsAttached = false;
            mLayoutParams = null;
            mWindowManager.removeView(mView);
        }
    }

    public boolean isAttached() {
        return mIsAttached;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
