/*
 * Holds string constants that are read with getString. TwitterConnexionActivity builds the
 * consumer from consumerKeyString and consumerSecretString. It builds the provider from the
 * request-token, access-token and authorize URL strings, in that order.
 */
package com.galvimex.twitternetcolib;

public final class StringRes {

    public static final int accessTokenUrlString = 2131427345;
    /**
     * getCallbackScheme joins schemePrefixString and then schemeSuffixString, so the callback
     * scheme depends on both.
     */
    public static final int schemeSuffixString = 2131427353;
    public static final int authorizeUrlString = 2131427362;
    public static final int stringItem04 = 2131427414;
    public static final int consumerKeyString = 2131427415;
    public static final int consumerSecretString = 2131427416;
    public static final int stringItem07 = 2131427421;
    public static final int stringItem08 = 2131427422;
    public static final int stringItem09 = 2131427423;
    public static final int stringItem10 = 2131427424;
    public static final int stringItem11 = 2131427425;
    public static final int stringItem12 = 2131427426;
    /**
     * Appended after the scheme and "://" to form the callback URL given to RequestTokenTask.
     */
    public static final int callbackSuffixString = 2131427519;
    public static final int schemePrefixString = 2131427520;
    /**
     * Message shown by both loading dialogs.
     */
    public static final int loadingString = 2131427530;
    public static final int requestTokenUrlString = 2131427562;
    public static final int stringItem17 = 2131427638;
    public static final int stringItem18 = 2131427639;
    /**
     * Passed to setTitle as a resource id, not as text.
     */
    public static final int titleString = 2131427650;
    public static final int stringItem20 = 2131427653;
    public static final int stringItem21 = 2131427654;
    public static final int stringItem22 = 2131427655;
    public static final int stringItem23 = 2131427656;
    public static final int stringItem24 = 2131427662;
    public static final int stringItem25 = 2131427667;
    public static final int stringItem26 = 2131427670;
    public static final int stringItem27 = 2131427672;
    public static final int stringItem28 = 2131427673;
}
