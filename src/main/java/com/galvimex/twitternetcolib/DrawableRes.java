/*
 * Holds one int constant, drawableIcon, inlined wherever it is used.
 */
package com.galvimex.twitternetcolib;

public final class DrawableRes {

    public static final int drawableIcon = 2131230771;
}
