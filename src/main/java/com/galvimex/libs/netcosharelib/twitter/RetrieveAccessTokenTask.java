package com.galvimex.libs.netcosharelib.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.Collections;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Second step of the share OAuth flow: exchanges the verifier of the callback URI for the access
 * token, keeps it in the preferences and posts the text as a status, on the host of the OAuth
 * endpoints.
 */
public class RetrieveAccessTokenTask extends AsyncTask<Uri, Void, Void> {

    private final OAuthConsumer mConsumer;
    private final OAuthProvider mProvider;
    private final SharedPreferences mPrefs;
    private final String mText;

    public RetrieveAccessTokenTask(Context context, OAuthConsumer consumer, OAuthProvider provider,
            SharedPreferences prefs, String text) {
        mConsumer = consumer;
        mProvider = provider;
        mPrefs = prefs;
        mText = text;
    }

    @Override
    protected Void doInBackground(Uri... params) {
        try {
            mProvider.retrieveAccessToken(mConsumer, params[0].getQueryParameter(OAuth.OAUTH_VERIFIER));
            mPrefs.edit().putString("share_" + OAuth.OAUTH_TOKEN, mConsumer.getToken())
                    .putString("share_" + OAuth.OAUTH_TOKEN_SECRET, mConsumer.getTokenSecret()).commit();

            HttpPost post = new HttpPost(new URL(new URL(mProvider.getRequestTokenEndpointUrl()),
                    "/1.1/statuses/update.json").toString());
            post.setEntity(new UrlEncodedFormEntity(
                    Collections.singletonList(new BasicNameValuePair("status", mText)), "UTF-8"));
            mConsumer.sign(post);
            HttpResponse response = new DefaultHttpClient().execute(post);
            Log.d("RetrieveAccessTokenTask", "Status posted: " + response.getStatusLine());
        } catch (Exception e) {
            Log.e("RetrieveAccessTokenTask", "Share on Twitter failed", e);
        }
        return null;
    }
}
