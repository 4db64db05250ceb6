/*
 * Holds the resource id of the layout the loader view inflates.
 */
package com.galvimex.asyncimageview;

public final class LayoutIds {
    public static final int asyncimageviewwithloader = 2130903064;
}
