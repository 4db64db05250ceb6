package com.galvimex.twitternetcolib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import com.galvimex.twitternetcolib.StringRes;

/**
 * The signed-in account, kept in the default preferences under the keys AccessTokenTask writes
 * ("oauth_token", "oauth_token_secret") and the screen name TwitterActivity reads.
 */
public final class TwitterSessionStore {

    public static final String USERNAME = "TwitterUsernameNetco";

    public static String getOAuthToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("oauth_token", null);
    }

    public static String getOAuthTokenSecret(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("oauth_token_secret", null);
    }

    /**
     * Makes an account the signed-in one; null values sign out.
     */
    public static void save(Context context, String token, String tokenSecret, String screenName) {
        final SharedPreferences.Editor edit =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("oauth_token", token);
        edit.putString("oauth_token_secret", tokenSecret);
        edit.putString(USERNAME, screenName);
        edit.commit();
    }

    /**
     * A consumer of the app's key that signs with the signed-in account's token, or with the key
     * alone when no account is signed in.
     */
    public static OAuthConsumer getConsumer(Context context) {
        final OAuthConsumer consumer = new CommonsHttpOAuthConsumer(
                context.getString(StringRes.consumerKeyString),
                context.getString(StringRes.consumerSecretString));
        consumer.setTokenWithSecret(getOAuthToken(context), getOAuthTokenSecret(context));
        return consumer;
    }
}
