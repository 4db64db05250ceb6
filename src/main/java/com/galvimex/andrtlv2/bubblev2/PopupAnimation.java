/*
 * Time-based animation driven by repeated animate calls. The first call fixes the start time, and
 * each call passes a progress fraction to apply. The animation is finished once the time passes
 * start plus offset plus duration. The base apply does nothing, so subclasses do the actual
 * moving.
 */
package com.galvimex.andrtlv2.bubblev2;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class PopupAnimation {

    /**
     * -1 means the animation has not started yet.
     */
    private long mStartTime = -1;
    private long mDuration;
    private long mStartOffset;
    private boolean mIsFinished;
    private boolean mIsStarted;

    private Interpolator mInterpolator;

    private static final Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    {
        mInterpolator = DEFAULT_INTERPOLATOR;
    }

    public final void animate(Popup bubble, long time) {
        if (!mIsFinished) {
            if (mStartTime == -1) {
                mStartTime = time;
                mIsStarted = true;
            }
            // Finished is set before the last apply, which then receives progress 1 because of
            // clamping.
            mIsFinished = time > (mStartTime + mStartOffset + mDuration);
            apply(bubble, getNormalizedTime(time));
        }
    }

    /**
     * Jumps to the end frame, but only for an animation that has started and not yet finished.
     */
    public void finish(Popup bubble) {
        if (!mIsFinished) {
            if (mIsStarted) {
                mIsFinished = true;
                apply(bubble, 1f);
            }
        }
    }

    protected void apply(Popup bubble, float normalizedTime) {

    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public PopupAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public PopupAnimation setStartOffset(long offset) {
        mStartOffset = offset;
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    protected long getStartTime() {
        return mStartTime;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public long getStatrOffset() {
        return mStartOffset;
    }

    protected final float getNormalizedTime(long time) {
        // Elapsed time after the offset, as a fraction of the duration clamped to 0..1. With start
        // 1000, offset 0 and duration 500, time 1250 gives 0.5 and time 1600 gives 1. The
        // interpolator is not applied here.
        return Math.min(Math.max((float) (time - (mStartTime + mStartOffset)) / mDuration, 0), 1);
    }

}
