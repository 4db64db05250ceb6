/*
 * Shows an image loaded from a URL with Picasso. Size limits, a URL and a default drawable may
 * come from layout attributes. setUrl either shows a default at once and returns false, or builds
 * a request and returns true. When size limits are set, the request is resized and then cropped. A
 * callback later marks the view loaded and tells the listener, and subclasses can add request
 * options through two hooks.
 */
package com.galvimex.asyncimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class AsyncImageView extends ImageView {

    protected float mMaxHeight = -1;
    protected float mMaxWidth = -1;
    protected ImageLoadedListener mOnImageLoadedListener;
    protected boolean mPaused = false;
    protected String mUrl;
    protected Transformation mTransformation;
    protected boolean mIsLoaded = false;
    private Drawable mDefaultDrawable;
    private int mDefaultResId = 0;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute indexes used here: 0 default drawable, 1 url, 3 max width, 4 max height.
     */
    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a =
            context.obtainStyledAttributes(attrs, StyleableIds.AsyncImageView);
        // -1 means no limit; setUrl sizes the request only when both limits are set, so they are
        // read before the url's load starts.
        mMaxHeight = a.getDimension(4, -1F);
        mMaxWidth = a.getDimension(3, -1F);
        String urlAttr = a.getString(1);
        // image loaders will not process ""
        if (!TextUtils.isEmpty(urlAttr)) {
            setUrl(urlAttr);
        }

        // The background attribute also becomes the default that setUrl falls back to when paused
        // or given no url.
        Drawable background = a.getDrawable(0);
        if (background != null) {
            mDefaultDrawable = background;
            setImageDrawable(background);
        }
        a.recycle();
    }

    public boolean setUrl(String url) {
        return setUrl(url, -1F);
    }

    public boolean setUrl(String url, float width2heightRatio) {
        mUrl = url;

        // While paused, or with no url, no request starts. A default resource id wins over a
        // default drawable, and with neither the view is cleared. The false result tells callers
        // such as the loader view to stop waiting.
        if (mPaused || TextUtils.isEmpty(mUrl)) {
            if (mDefaultResId != 0) {
                setImageResource(mDefaultResId);
            } else if (mDefaultDrawable != null) {
                setImageDrawable(mDefaultDrawable);
            } else {
                setImageDrawable(null);
            }

            return false;
        }
        // Stays false until ImageLoadCallback reports success or error for this request.
        mIsLoaded = false;

        RequestCreator builder = Picasso.with(getContext()).load(url);

        // Limits are tested against -1 exactly, so resizing needs both a width and a height limit.
        if (mMaxHeight != -1 && mMaxWidth != -1) {
            if (width2heightRatio > 0) {
                // The box is the largest of that ratio within both maxima. Max 300x200 with ratio
                // 1: 300 < 200 is false, so resize to 200x200. With ratio 2: 300 < 400, so resize
                // to 300x150.
                if (mMaxWidth < mMaxHeight * width2heightRatio) {
                    builder =
                        builder.resize((int) mMaxWidth,
                            (int) (mMaxWidth / width2heightRatio));
                } else {
                    builder =
                        builder.resize((int) (mMaxHeight * width2heightRatio),
                            (int) mMaxHeight);
                }
            } else {
                // Picasso has no maximum size: the image is fit to the box, never enlarged.
                builder.resize((int) mMaxWidth, (int) mMaxHeight).onlyScaleDown();
            }

            // Cropping is added only on this sized path, through an overridable hook.
            builder = addCropWithRatio(builder);
        }

        // The stored transformation goes on before the subclass hook, so the hook sees the
        // transformed request.
        builder = addCustomParams(mTransformation != null ?
                                  builder.transform(mTransformation) : builder);

        // The callback keeps the url of this request, so a listener can ignore results of older
        // requests.
        builder.into(this, new ImageLoadCallback(this, mUrl));

        return true;
    }

    /**
     * Override to change or drop the center crop used when both size limits are set.
     */
    protected RequestCreator addCropWithRatio(RequestCreator builder) {
        return builder.centerCrop();
    }

    /**
     * Override to add further request options; the default leaves the request unchanged.
     */
    protected RequestCreator addCustomParams(RequestCreator builder) {
        return builder;
    }

    public void setOnImageLoadedListener(ImageLoadedListener onImageLoadedListener) {
        this.mOnImageLoadedListener = onImageLoadedListener;
    }

    public void setTransformation(Transformation transformation) {
        // A null argument is ignored, so once set, a transformation stays in place.
        if (transformation != null) {
            mTransformation = transformation;
        }
    }

    /**
     * Resuming calls setUrl again with the stored url. If that url is empty, the default is shown
     * instead.
     */
    public void setPaused(boolean paused) {
        this.mPaused = paused;
        if (!mPaused) {
            setUrl(mUrl);
        }
    }

    /**
     * Clears the picture and the url but does not show the default.
     */
    public void reset() {
        setImageBitmap(null);
        mUrl = null;
    }

    /**
     * A resource default set here takes precedence over any default drawable in setUrl.
     */
    public void setDefaultImageResource(int resId) {
        mDefaultResId = resId;
        setImageResource(mDefaultResId);
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        setImageDrawable(mDefaultDrawable);
    }
}
