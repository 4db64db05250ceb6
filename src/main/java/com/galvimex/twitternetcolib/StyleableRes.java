/*
 * Holds int arrays, each kept in ascending numeric order. Because arrays are objects, final fixes
 * only the references: any code can overwrite an element, and every reader of that array then sees
 * the change.
 */
package com.galvimex.twitternetcolib;

public final class StyleableRes {

    /**
     * Holds six consecutive values, 2130771981 through 2130771986; AsyncImageViewWithLoader
     * continues with 2130771987.
     */
    public static final int[] AsyncImageView = {
        2130771981, 2130771982, 2130771983,
        2130771984, 2130771985, 2130771986
    };
    public static final int[] AsyncImageViewWithLoader = {
        2130771987
    };
    public static final int[] styleableA = {
        2130771988
    };
    public static final int[] styleableB = {
        2130771989, 2130771990
    };
    /**
     * Opens with two smaller values, 16842948 and 16842964, before 2130771970, which keeps the
     * array ascending. styleableK, styleableM and styleableQ follow the same pattern.
     */
    public static final int[] styleableC = {
        16842948, 16842964, 2130771970,
        2130771974, 2130771991, 2130771992,
        2130771993, 2130771994, 2130771995
    };
    public static final int[] styleableD = {
        2130771997
    };
    public static final int[] styleableE = {
        2130771998
    };
    public static final int[] styleableF = {
        2130771999, 2130772000, 2130772001,
        2130772002, 2130772003, 2130772004,
        2130772005, 2130772006
    };
    public static final int[] styleableG = {
        2130772007
    };
    public static final int[] styleableH = {
        2130772008, 2130772009, 2130772010
    };
    public static final int[] styleableI = {
        2130772011, 2130772012, 2130772013,
        2130772014, 2130772015, 2130772016,
        2130772017, 2130772018
    };
    public static final int[] styleableJ = {
        2130772020
    };
    public static final int[] styleableK = {
        16842964, 2130771970, 2130771973,
        2130771974, 2130771977, 2130772021,
        2130772022
    };
    public static final int[] styleableL = {
        2130772023, 2130772024, 2130772025
    };
    /**
     * The longest array, with fifteen entries; its last eleven run consecutively from 2130772149
     * to 2130772159.
     */
    public static final int[] styleableM = {
        16842901, 16842904, 16842964,
        2130771973, 2130772149, 2130772150,
        2130772151, 2130772152, 2130772153,
        2130772154, 2130772155, 2130772156,
        2130772157, 2130772158, 2130772159
    };
    public static final int[] styleableN = {
        2130772160
    };
    public static final int[] styleableO = {
        2130772161
    };
    public static final int[] styleableP = {
        2130772162, 2130772163, 2130772164
    };
    public static final int[] styleableQ = {
        16842964, 2130771973, 2130772165,
        2130772166, 2130772167
    };
    public static final int[] styleableR = {
        2130772168
    };
    public static final int[] styleableS = {
        2130772169, 2130772170, 2130772171,
        2130772172, 2130772173, 2130772174
    };
}
