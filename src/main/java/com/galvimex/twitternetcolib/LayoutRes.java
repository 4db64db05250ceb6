/*
 * Holds layout constants; layoutWebView is the one TwitterConnexionActivity passes to
 * setContentView.
 */
package com.galvimex.twitternetcolib;

public final class LayoutRes {

    public static final int layoutItem01 = 2130903085;
    public static final int layoutItem02 = 2130903086;
    public static final int layoutItem03 = 2130903087;
    public static final int layoutItem04 = 2130903099;
    public static final int layoutItem05 = 2130903100;
    public static final int layoutItem06 = 2130903101;
    public static final int layoutItem07 = 2130903102;
    public static final int layoutItem08 = 2130903120;
    public static final int layoutItem09 = 2130903121;
    /**
     * This layout must contain a WebView with IdRes.webViewId, because the activity casts the
     * found view to WebView.
     */
    public static final int layoutWebView = 2130903143;
    public static final int layoutItem10 = 2130903148;
    public static final int layoutItem11 = 2130903149;
}
