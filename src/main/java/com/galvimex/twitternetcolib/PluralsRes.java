/*
 * Holds one int constant, pluralValue, inlined wherever it is used.
 */
package com.galvimex.twitternetcolib;

public final class PluralsRes {

    public static final int pluralValue = 2131492870;
}
