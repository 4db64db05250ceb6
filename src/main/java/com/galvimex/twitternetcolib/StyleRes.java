/*
 * Holds two int constants, inlined into the code that reads them.
 */
package com.galvimex.twitternetcolib;

public final class StyleRes {

    public static final int styleValue = 2131361792;
    public static final int styleItem02 = 2131361793;
}
