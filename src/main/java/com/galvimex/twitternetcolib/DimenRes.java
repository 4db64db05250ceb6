/*
 * Holds one int constant, dimenValue, inlined wherever it is used.
 */
package com.galvimex.twitternetcolib;

public final class DimenRes {

    public static final int dimenValue = 2131099706;
}
