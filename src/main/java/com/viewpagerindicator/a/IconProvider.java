package com.viewpagerindicator.a;

import android.graphics.drawable.Drawable;

/**
 * Provides icons by position
 *
 */
public interface IconProvider {

    /**
     * Get the icon drawable for a given position
     *
     * @param position
     * @return the icon drawable
     */
    Drawable getIcon(int position);

}
