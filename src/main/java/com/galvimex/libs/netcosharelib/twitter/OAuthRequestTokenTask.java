package com.galvimex.libs.netcosharelib.twitter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * First step of the share OAuth flow: gets a request token and opens Twitter's authorize page in
 * the browser, which comes back to the callback URL with the verifier.
 */
public class OAuthRequestTokenTask extends AsyncTask<Void, Void, String> {

    private final Context mContext;
    private final OAuthConsumer mConsumer;
    private final OAuthProvider mProvider;
    private final String mCallbackUrl;

    public OAuthRequestTokenTask(Context context, OAuthConsumer consumer, OAuthProvider provider, String callbackUrl) {
        mContext = context;
        mConsumer = consumer;
        mProvider = provider;
        mCallbackUrl = callbackUrl;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return mProvider.retrieveRequestToken(mConsumer, mCallbackUrl);
        } catch (Exception e) {
            Log.e("OAuthRequestTokenTask", "Request token failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String authorizeUrl) {
        if (authorizeUrl != null) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authorizeUrl)));
        }
    }
}
