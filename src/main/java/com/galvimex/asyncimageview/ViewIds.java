/*
 * Ids of the image and progress views looked up in the inflated layout.
 */
package com.galvimex.asyncimageview;

public final class ViewIds {
    public static final int asyncimageprogress = 2131165270;
    public static final int asyncimageview = 2131165271;
}
