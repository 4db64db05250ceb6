/*
 * Completes the OAuth exchange after the user authorizes. In the background, the oauth_verifier is
 * read from the callback Uri, and the provider trades the request token held in the consumer for
 * an access token. The token and secret are saved under "oauth_token" and "oauth_token_secret",
 * the first being the key TwitterUtils.isAuthenticated checks. The consumer and provider must be
 * the ones that fetched the request token. onPostExecute then runs on the UI thread and closes the
 * activity with RESULT_CONNECTED.
 */
package com.galvimex.twitternetcolib;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

public final class AccessTokenTask extends AsyncTask<Uri, Void, Void> {

    final String TAG = getClass().getName();
    final TwitterConnexionActivity activity;

    private OAuthConsumer consumer;
    private OAuthProvider provider;
    private SharedPreferences prefs;

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.setResult(TwitterConnexionActivity.RESULT_CONNECTED);
        activity.finish();
    }

    public AccessTokenTask(TwitterConnexionActivity activity,
        OAuthConsumer consumer, OAuthProvider provider, SharedPreferences prefs) {
        this.activity = activity;
        this.consumer = consumer;
        this.provider = provider;
        this.prefs = prefs;
    }

    @Override
    protected Void doInBackground(Uri... params) {
        // Only the first Uri is read, so execute must be given at least one.
        final Uri uri = params[0];
        final String oauth_verifier = uri.getQueryParameter(
                "oauth_verifier");

        try {
            provider.retrieveAccessToken(consumer, oauth_verifier);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString("oauth_token", consumer.getToken());
            edit.putString("oauth_token_secret", consumer.getTokenSecret());
            edit.commit();

            Log.i(TAG, "OAuth - Access Token Retrieved");

        } catch (Exception e) {

            // On failure nothing is written to prefs.
            Log.e(TAG, "OAuth - Access Token Retrieval Error", e);

        }

        return null;
    }
}
