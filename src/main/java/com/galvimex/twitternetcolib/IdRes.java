/*
 * Holds view identifier constants. Each one is a compile-time constant, so classes that read it
 * get the value copied in when they are compiled and must be recompiled after a change here.
 */
package com.galvimex.twitternetcolib;

public final class IdRes {

    /**
     * Values are neither ordered nor contiguous, so no id can be derived from another by
     * arithmetic. For example, idItem01 is 2131165329 but idItem02 is 2131165321.
     */
    public static final int idValue = 2131165330;
    public static final int idItem01 = 2131165329;
    public static final int idItem02 = 2131165321;
    public static final int idItem03 = 2131165322;
    public static final int idItem04 = 2131165334;
    public static final int idItem05 = 2131165323;
    public static final int idItem06 = 2131165325;
    public static final int idItem07 = 2131165326;
    public static final int idItem08 = 2131165324;
    public static final int idItem09 = 2131165230;
    public static final int idItem10 = 2131165318;
    public static final int idItem11 = 2131165410;
    /**
     * TwitterConnexionActivity passes this to findViewById after setting layoutWebView as its
     * content. If that layout has no view with this id, findViewById returns null, and setting the
     * WebView client then throws NullPointerException.
     */
    public static final int webViewId = 2131165331;
    public static final int idItem12 = 2131165221;
    public static final int idItem13 = 2131165310;
    public static final int idItem14 = 2131165311;
    public static final int idItem15 = 2131165313;
    public static final int idItem16 = 2131165312;
    public static final int idItem17 = 2131165282;
    public static final int idItem18 = 2131165222;
    public static final int idItem19 = 2131165336;
    public static final int idItem20 = 2131165309;
    public static final int idItem21 = 2131165223;
    public static final int idItem22 = 2131165404;
    public static final int idItem23 = 2131165208;
    public static final int idItem24 = 2131165224;
    public static final int idItem25 = 2131165479;
    public static final int idItem26 = 2131165328;
    public static final int idItem27 = 2131165327;
    public static final int idItem28 = 2131165225;
    public static final int idItem29 = 2131165335;
    public static final int idItem30 = 2131165402;
    public static final int idItem31 = 2131165320;
    public static final int idItem32 = 2131165226;
    public static final int idItem33 = 2131165227;
    public static final int idItem34 = 2131165314;
    public static final int idItem35 = 2131165228;
    public static final int idItem36 = 2131165316;
    public static final int idItem37 = 2131165403;
    public static final int list = 2131165354;
    public static final int text = 2131165305;
    public static final int title = 2131165308;
}
