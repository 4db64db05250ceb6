package com.galvimex.twitternetcolib;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Fetches the request token off the main thread, then loads the returned authorize URL into the
 * activity's WebView.
 */
public final class RequestTokenTask extends AsyncTask<Void, Void, String> {

    final String TAG = getClass().getName();
    final TwitterConnexionActivity activity;

    private OAuthConsumer consumer;
    private OAuthProvider provider;
    private String callBackUrl;

    @Override
    protected String doInBackground(Void... params) {
        return fetchRequestToken();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Loading Authorization ULR; with no request token (no network, consumer refused) the
        // caller is told that the user is not connected
        if (result != null) {
            activity.mWebView.loadUrl(result);
        } else {
            activity.setResult(TwitterConnexionActivity.RESULT_NOT_CONNECTED);
            activity.finish();
        }
        try {
            // A failure to dismiss the dialog is ignored, since the page load has already started
            // (or the activity is finishing).
            activity.mDialog.dismiss();
        } catch (Exception e) {
            // Ignore
        }
    }

    public RequestTokenTask(TwitterConnexionActivity activity,
        OAuthConsumer consumer, OAuthProvider provider, String callBackUrl) {
        this.activity = activity;
        this.consumer = consumer;
        this.provider = provider;
        this.callBackUrl = callBackUrl;
    }

    /**
     * Retrieve the OAuth Request Token and return the URL where the user
     * authorizes the token.
     */
    private String fetchRequestToken() {
        // Any exception from retrieveRequestToken is logged and leaves url null, which ends the activity.
        String url = null;
        try {
            Log.i(TAG, "Retrieving request token from Google servers");
            url = provider.retrieveRequestToken(consumer, callBackUrl);
            Log.i(TAG, "Popping a browser with the authorize URL : " + url);
        } catch (Exception e) {
            Log.e(TAG, "Error during OAUth retrieve request token", e);
            e.printStackTrace();
        }
        return url;
    }
}
