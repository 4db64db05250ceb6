/*
 * Builds the window layout for a popup view that spans the full screen width, takes only the
 * height its content needs, and is anchored to the bottom edge of the screen.
 */
package com.galvimex.andrtlv2.bubblev2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * Popup displayed at the bottom of the screen to remove the bubble.
 */
public class RemovePopup extends Popup {
    public RemovePopup(Context context, View contentView) {
        super(context, contentView);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        // TYPE_PHONE makes this a system overlay window above applications, and FLAG_NOT_FOCUSABLE
        // leaves key input and focus with the windows behind it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // No x or y offset is set, so gravity alone decides the placement and the popup rests on
        // the bottom edge.
        params.gravity = Gravity.BOTTOM;
        return params;
    }
}
