package com.galvimex.twitternetcolib;

import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class CallbackWebViewClient extends WebViewClient {

    final TwitterConnexionActivity activity;

    public CallbackWebViewClient(TwitterConnexionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            if (uri != null
                    && uri.getScheme().equals(TwitterUtils.getCallbackScheme(activity))) {
                /*
                 * The callback URL is intercepted here; onCallback then retrieves
                 * its 'oauth_verifier' parameter.
                 */
                activity.onCallback(uri);
                // The dialog covers the wait for AccessTokenTask, which then finishes the
                // activity.
                activity.showLoadingDialog();

            } else {
                // Try to load the url
                view.loadUrl(url);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SSL error is neither proceeded nor cancelled.
    }
}
