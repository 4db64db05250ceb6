/*
 * A Picasso transformation that keeps the middle half of an image's width and clips it to the left
 * or right half of an ellipse. A white half-ellipse mask is drawn first, then the image is
 * composited onto it with SRC_ATOP, so only pixels inside the mask remain.
 */
package com.galvimex.andrtlv2.bubbleimpl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class SemicircleTransformation implements Transformation {

    private Type mType;

    public enum Type {LEFT, RIGHT}

    private static final Paint XFER_PAINT = new Paint();

    static {
        XFER_PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    private static final Paint MASK_PAINT = new Paint();

    static {
        MASK_PAINT.setColor(0xFFFFFFFF);
        MASK_PAINT.setStyle(Paint.Style.FILL);
        MASK_PAINT.setAntiAlias(true);
    }

    private static final Paint BORDER_PAINT = new Paint();

    static {
        BORDER_PAINT.setColor(0xFFCFCFCF);
        BORDER_PAINT.setAntiAlias(true);
        BORDER_PAINT.setStyle(Paint.Style.STROKE);
        BORDER_PAINT.setStrokeWidth(3);
    }

    public SemicircleTransformation(Type type) {
        mType = type;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Example: a 200x100 logo gives a 100x100 result.
        Bitmap result = Bitmap.createBitmap(w / 2, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The ellipse is as wide as the source, twice the result. LEFT spans 0..200, so its left
        // half lands on the bitmap, while RIGHT spans -100..100, so its right half does.
        RectF maskRect = (mType == Type.LEFT) ? new RectF(0, 0, w, h) : new RectF(-w / 2, 0, w / 2, h);
        canvas.drawOval(maskRect, MASK_PAINT);
        // For width 200 this crops x 50..150 into the 100-wide result, so the image keeps its
        // scale.
        Rect src = new Rect(w / 4, 0, w * 3 / 4, h);
        RectF dst = new RectF(0, 0, result.getWidth(), result.getHeight());
        // The layer's SRC_ATOP paint applies when restore() merges the layer, keeping the drawn
        // image only where the mask is opaque.
        canvas.saveLayer(dst, XFER_PAINT, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(source, src, dst, null);
        canvas.restore();
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache, so left and right cuts of the same logo are stored
        // apart.
        return mType.toString();
    }

}
