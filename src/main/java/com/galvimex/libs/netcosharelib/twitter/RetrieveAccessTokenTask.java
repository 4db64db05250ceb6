/*
 * Runs with the callback URI as its single parameter; on the background thread it exchanges the
 * verifier, saves the token pair and posts the status, and returns no result to the caller.
 */
package com.galvimex.libs.netcosharelib.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.TwitterUtils;

import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Second step of the share OAuth flow: exchanges the verifier of the callback URI for the access
 * token, keeps it in the preferences (apart from the Twitter screen's session) and posts the text
 * as a status.
 */
public class RetrieveAccessTokenTask extends AsyncTask<Uri, Void, Void> {

    private final String mStatusUrl;
    private final OAuthConsumer mConsumer;
    private final OAuthProvider mProvider;
    private final SharedPreferences mPrefs;
    private final String mText;

    public RetrieveAccessTokenTask(Context context, OAuthConsumer consumer, OAuthProvider provider,
            SharedPreferences prefs, String text) {
        // The API url resource is joined to the path as is, so it must end with a slash.
        mStatusUrl = context.getString(R.string.twitter_api_url) + "statuses/update.json";
        mConsumer = consumer;
        mProvider = provider;
        mPrefs = prefs;
        mText = text;
    }

    @Override
    protected Void doInBackground(Uri... params) {
        try {
            // On success the provider stores the access token and secret in the consumer, which
            // then signs the status post.
            mProvider.retrieveAccessToken(mConsumer, params[0].getQueryParameter(OAuth.OAUTH_VERIFIER));
        } catch (Exception e) {
            Log.e("RetrieveAccessTokenTask", "Access token failed", e);
            // If the exchange fails, nothing is saved or posted.
            return null;
        }
        // Saved before posting, so the token stays even when the post fails; the keys become
        // share_oauth_token and share_oauth_token_secret.
        mPrefs.edit().putString("share_" + OAuth.OAUTH_TOKEN, mConsumer.getToken())
                .putString("share_" + OAuth.OAUTH_TOKEN_SECRET, mConsumer.getTokenSecret()).commit();

        List<NameValuePair> status = new ArrayList<NameValuePair>();
        status.add(new BasicNameValuePair("status", mText));
        HttpResponse response = TwitterUtils.executePost(mConsumer, mStatusUrl, status);
        // The response is only logged; a null response logs as null.
        Log.d("RetrieveAccessTokenTask", "Status posted: " + (response == null ? null : response.getStatusLine()));
        return null;
    }
}
