/*
 * Runs the Twitter OAuth sign-in inside a WebView. A fresh launch builds the consumer and provider
 * from string resources and starts RequestTokenTask, which loads the authorize page into mWebView
 * and dismisses mDialog. When the page redirects to the callback scheme, CallbackWebViewClient
 * calls onCallback; a callback Uri arriving by intent does the same. onCallback starts
 * AccessTokenTask, which stores the tokens and finishes the activity with a result code.
 */
package com.galvimex.twitternetcolib;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class TwitterConnexionActivity extends Activity {

    private final String LOG_TAG = TwitterConnexionActivity.class.getSimpleName();

    private static final String TWITTER_CONNEXION = "TwitterConnexion";

    /**
     * Static so that an instance started by the callback intent, which skips construction, still
     * reaches the consumer holding the request token.
     */
    private static OAuthConsumer consumer;

    private static OAuthProvider provider;

    WebView mWebView;
    /**
     * Shown before RequestTokenTask completes and dismissed in its onPostExecute.
     */
    ProgressDialog mDialog;

    public static final int RESULT_CONNECTED = 1;
    public static final int RESULT_NOT_CONNECTED = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringRes.titleString);
        setContentView(LayoutRes.layoutWebView);

        mWebView = (WebView) findViewById(IdRes.webViewId);
        mWebView.setWebViewClient(new CallbackWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setOnTouchListener(new FocusTouchListener(this));

        Uri uri = getIntent().getData();
        // A launch intent whose data starts with the callback scheme goes straight to the
        // access-token step.
        if (uri != null && uri.toString().startsWith(TwitterUtils.getCallbackScheme(this))) {
            onCallback(uri);
        } else {
            try {
                // If construction throws, consumer and provider keep their earlier values,
                // possibly null. The request task then fails, logs the error and finishes with
                // RESULT_NOT_CONNECTED.
                consumer = new CommonsHttpOAuthConsumer(getString(StringRes.consumerKeyString), getString(StringRes.consumerSecretString));
                // Twitter
                provider = new CommonsHttpOAuthProvider(
                        getString(StringRes.requestTokenUrlString),
                        getString(StringRes.accessTokenUrlString),
                        getString(StringRes.authorizeUrlString));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback URL is the scheme, then "://", then callbackSuffixString;
            // CallbackWebViewClient compares only the scheme part.
            new RequestTokenTask(this, consumer, provider,
                    TwitterUtils.getCallbackScheme(this) + "://" + getString(StringRes.callbackSuffixString)).execute();
            // The dialog is created before onPostExecute can run, because that runs on this UI
            // thread after onCreate returns. mDialog is therefore set by the time the task
            // dismisses it.
            showLoadingDialog();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        // Here the scheme must equal the callback scheme exactly, while onCreate only tests the
        // URI's prefix. Any other intent finishes the activity.
        if (uri != null && uri.getScheme().equals(TwitterUtils.getCallbackScheme(this))) {
            onCallback(uri);
        } else {
            // A callback is finished by AccessTokenTask once its result is set.
            finish();
        }
    }

    final void onCallback(Uri uri) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        new AccessTokenTask(this, consumer, provider, pref).execute(uri);
    }

    final void showLoadingDialog() {
        mDialog = ProgressDialog.show(
                this, "", getString(StringRes.loadingString), true);
    }

}
