package com.galvimex.twitternetcolib;

import oauth.signpost.OAuthConsumer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import com.foxykeep.datadroid.b.HttpHelper;

/**
 * Class with useful methods for the Twitter connection.
 */
public final class TwitterUtils {

    /**
     * Verify that twitter manager is authenticated.
     * @param prefs preferences containing token result in case the last connection was a success
     * @return true is the account is valid.
     */
    public static boolean isAuthenticated(final SharedPreferences prefs) {
        // Checks only that a non-empty token is stored. The secret is not checked, and the server
        // is not asked.
        final String token = prefs.getString("oauth_token", "");
        return !TextUtils.isEmpty(token);
    }

    /**
     * Show the LoadingDialog for the Manager.
     *
     * @param context Context
     * @return The loading dialog
     */
    public static ProgressDialog showProgressDialog(Context context) {
        return ProgressDialog.show(context, "",
                context.getString(StringRes.loadingString), true);
    }

    /**
     * Scheme for the internal URL request.
     * @return the callback scheme
     */
    public static String getCallbackScheme(Context context) {
        // The scheme is the two strings joined with no separator, e.g. "abc" + "def" gives
        // "abcdef". It must equal the scheme of the callback URL built in
        // TwitterConnexionActivity.
        return context.getString(StringRes.schemePrefixString)
                + context.getString(StringRes.schemeSuffixString);
    }

    /**
     * Authenticate the user, and executes a get request to the given url.
     * @param consumer consumer to authenticate the user
     * @param url what we have to fetch about the user
     * @return the httpresponse
     */
    public static HttpResponse executeGet(final OAuthConsumer consumer, final String url) {
        final HttpClient client = HttpHelper.getHttpClient();
        final HttpGet get = new HttpGet(url);
        HttpResponse response = null;
        // consumer.sign and the request share one try block. Any failure returns null, so callers
        // must check for null and own the returned response.
        try {
            consumer.sign(get);
            response = client.execute(get);
        } catch (Exception e) {
            // Do nothing
        }
        return response;

    }

    /**
     * Authenticate the user, and executes a post request to the given url.
     * @param consumer consumer to authenticate the user
     * @param url what we have to fetch about the user
     * @param keys the keys to set in the request
     * @return the httpresponse
     */
    public static HttpResponse executePost(final OAuthConsumer consumer, final String url,
            List<NameValuePair> keys) {
        HttpClient client = HttpHelper.getHttpClient();
        HttpPost post = new HttpPost(url);
        HttpResponse response = null;
        try {
            if (keys != null) {
                // Form fields are URL-encoded as UTF-8. With null keys no entity is attached.
                post.setEntity(new UrlEncodedFormEntity(keys, "UTF-8"));
            }
            // Runs after the entity is set, so this call receives the request with its body
            // attached. Any failure returns null.
            consumer.sign(post);
            response = client.execute(post);
        } catch (Exception e) {
            // Do nothing
        }
        return response;
    }

}
