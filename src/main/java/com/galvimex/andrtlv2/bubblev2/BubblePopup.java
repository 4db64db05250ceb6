/*
 * Popup that carries the bubble id it was created for, which lets the controller map touches and
 * removals back to bubble data. Its window wraps its content and is a phone-type overlay that
 * never takes focus. The window may extend past the screen bounds, is translucent, and measures x
 * and y from the top left corner.
 */
package com.galvimex.andrtlv2.bubblev2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class BubblePopup extends Popup {

    private long mId;

    public BubblePopup(Context context, View customView, long id) {
        super(context, customView);
        mId = id;
    }


    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    public long getId() {
        return mId;
    }
}
