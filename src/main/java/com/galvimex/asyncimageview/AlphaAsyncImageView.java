/*
 * Loads images like its parent while letting an alpha set on the view reach each drawable it later
 * shows. setAlpha stores a 0–255 value, marks the color as modified and applies it at once;
 * setImageBitmap and setImageDrawable re-apply it after every image change, so a picture that
 * arrives after the alpha was set still gets it.
 */
package com.galvimex.asyncimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AlphaAsyncImageView extends AsyncImageView {

    private int mAlpha = 0xff;
    private int mViewAlphaScale = 256;
    /**
     * Stays false until the first change of alpha, so drawables keep their own alpha until then.
     */
    private boolean mColorMod = false;

    public AlphaAsyncImageView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlphaAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaAsyncImageView(Context context) {
        super(context);
    }

    @Override
    public void setAlpha(int alpha) {
        alpha &= 0xFF; // keep it legal
        if (mAlpha != alpha) {
            mAlpha = alpha;
            mColorMod = true;
            applyColorMod();
            invalidate();
        }
    }

    private void applyColorMod() {
        Drawable drawable = getDrawable();
        if (drawable != null && mColorMod) {
            // mutate gives this drawable its own state, so the alpha does not spread to other
            // drawables from the same resource. With a scale of 256 the shift leaves alpha
            // unchanged: 128 * 256 >> 8 = 128.
            drawable = drawable.mutate();
            drawable.setAlpha(((mAlpha * mViewAlphaScale) >> 8));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);
        applyColorMod();

    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        super.setImageDrawable(drawable);
        applyColorMod();

    }
}
