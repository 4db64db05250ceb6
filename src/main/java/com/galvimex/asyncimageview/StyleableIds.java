/*
 * Attribute id arrays for obtainStyledAttributes; each view reads attributes by index.
 */
package com.galvimex.asyncimageview;

public final class StyleableIds {
    public static final int[] AsyncImageView = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
    public static final int[] AsyncImageViewWithLoader = {2130771987};
}
