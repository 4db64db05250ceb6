package com.viewpagerindicator.a;

import android.graphics.drawable.Drawable;

/**
 * Provides icons by position
 *
 */
public interface a_2 {

    /**
     * Get the icon drawable for a given position
     *
     * @param position
     * @return the icon drawable
     */
    Drawable cm(int position);

}
