/*
 * Wraps an AsyncImageView and a progress bar, inflated from a layout, in a view switcher. Each
 * setUrl call switches to the first child. The switcher moves to the second child as soon as
 * setUrl reports that no load started, or when the image's load callback reports the url currently
 * set. Direct image or default calls are passed on to the inner view.
 */
package com.galvimex.asyncimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

public class AsyncImageViewWithLoader extends ViewSwitcher implements
    ImageLoadedListener {

    protected static final String LOG_TAG = AsyncImageViewWithLoader.class
        .getSimpleName();
    private AsyncImageView mImage;
    private ProgressBar mProgress;
    // layout
    private int mLayoutId = LayoutIds.asyncimageviewwithloader;

    public AsyncImageViewWithLoader(Context context) {
        super(context);
        init(context);
    }

    public AsyncImageViewWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
            context.obtainStyledAttributes(attrs,
                StyleableIds.AsyncImageViewWithLoader);
        // Index 0 picks the layout. It must be read before init, which inflates that layout.
        mLayoutId = a.getResourceId(0, LayoutIds.asyncimageviewwithloader);
        a.recycle();
        init(context);
        a =
            context.obtainStyledAttributes(attrs,
                StyleableIds.AsyncImageView);
        a.recycle();
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this switcher, so the id lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(mLayoutId, this, true);
        // The layout must hold both ids, and the first must be an AsyncImageView, or the cast or
        // listener call fails.
        mImage = (AsyncImageView) view.findViewById(ViewIds.asyncimageview);
        mImage.setOnImageLoadedListener(this);
        mProgress = (ProgressBar) view.findViewById(ViewIds.asyncimageprogress);
    }

    public void setUrl(String url) {
        if (mImage != null) {
            setDisplayedChild(0);
            // No load starts for an empty url or while paused: the default shows at once.
            if (!mImage.setUrl(url)) {
                setDisplayedChild(1);
            }
        }
    }

    public void setImageResource(int resid) {
        if (mImage != null) {
            mImage.setImageResource(resid);
            setDisplayedChild(1);
        }
    }

    @Override
    public void onImageLoaded(AsyncImageView iv, String url, boolean success) {
        // A result is acted on only if its url matches the current url, or the current url is
        // empty, so an older load finishing late cannot hide the progress for a newer one.
        if (TextUtils.isEmpty(mImage.mUrl) || mImage.mUrl.equals(url)) {
            setDisplayedChild(1);
        }
    }

    public void setPaused(boolean paused) {
        mImage.setPaused(paused);
    }

    public void setDefaultImageResource(int resId) {
        mImage.setDefaultImageResource(resId);
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        mImage.setDefaultImageDrawable(drawable);
    }
}
