/*
 * Runs a Twitter OAuth sign-in and then hands off to CustomShareActivity. A first launch builds
 * the OAuth consumer and provider, stores the callback prefix and scheme from the launching
 * intent, and starts OAuthRequestTokenTask. When the redirect comes back, its data URI is
 * recognised either in onCreate of a new instance or in onNewIntent. onCallback then picks the
 * text to post, starts RetrieveAccessTokenTask with it and finishes. The provider, consumer,
 * callback and scheme are static, so the instance handling the redirect sees what the first launch
 * set.
 */
package com.galvimex.libs.netcosharelib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.galvimex.andrtlv2.activities.CustomShareActivity;
import com.galvimex.libs.netcosharelib.twitter.OAuthRequestTokenTask;
import com.galvimex.libs.netcosharelib.twitter.RetrieveAccessTokenTask;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.StringRes;

import java.util.HashMap;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

public class TwitterActivity extends Activity {

    private final String LOG_TAG = TwitterActivity.class.getSimpleName();
    private static final String GA_PAGENAME = "TwitterShare";

    private static OAuthProvider provider;
    private static OAuthConsumer consumer;
    /**
     * Prefix that a data URI must start with to count as a callback in onCreate; null until a
     * first launch reads it from its extras.
     */
    private static String twitterOauthCallback;
    /**
     * Compared with the data URI's scheme in onNewIntent.
     */
    private static String twitterOauthScheme;
    private Context mContext;
    /**
     * Set only when the launching intent carries modelToShare; its comment_titre entry supplies
     * the posted text.
     */
    private HashMap<String, Object> mModel = null;
    /**
     * Stays true unless a model was supplied; when true, onCallback posts the app name and store
     * link instead of model text.
     */
    private Boolean forShare = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);
        mContext = this;
        boolean isCallback = false;
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // The callback is unset in a new process, where a redirect is a plain launch.
        if (uri != null && twitterOauthCallback != null && String.valueOf(uri).startsWith(twitterOauthCallback))
            isCallback = true;

        if (isCallback) {
            onCallback(uri);

        } else {
            // If a constructor throws, the trace is printed and the statics keep whatever they
            // held before the failing assignment.
            try {
                consumer = new CommonsHttpOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
                provider = new CommonsHttpOAuthProvider(
                        getString(StringRes.requestTokenUrlString),
                        getString(StringRes.accessTokenUrlString),
                        getString(StringRes.authorizeUrlString));
            } catch (Exception e) {
                e.printStackTrace();
            }

            twitterOauthCallback = getIntent().getStringExtra("EXTRA_TWITTER_OAUTH_CALLBACK");
            twitterOauthScheme = getIntent().getStringExtra("EXTRA_TWITTER_OAUTH_SCHEME");

            Bundle extra = getIntent().getExtras();
            if (extra != null) {

                if (extra.containsKey("modelToShare")) {
                    // Unchecked cast: the extra must be a HashMap, or a ClassCastException
                    // follows.
                    mModel = (HashMap<String, Object>) extra.get("modelToShare");
                    forShare = false;
                }
            }

            // The task receives the callback read above, so the extras must be read before this
            // call.
            new OAuthRequestTokenTask(mContext, consumer, provider, twitterOauthCallback).execute();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Only the data of the new intent is used; getIntent still returns the original launching
        // intent, so onCallback reads the original extras.
        if (uri != null && uri.getScheme().equals(twitterOauthScheme)) {
            onCallback(uri);
        }
        // The activity finishes whether or not the URI matched the scheme.
        finish();
    }

    private void onCallback(Uri uri) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String urlForShare;

        // Evaluation order matters: when forShare is true, mModel, which is then null, is never
        // dereferenced.
        if (forShare || !mModel.containsKey("comment_titre") || mModel.get("comment_titre") == null) {
            // Builds a message from the Rm resource followed by the store details link; if it
            // exceeds 139 characters, only the bare link is kept.
            urlForShare = String.format(getString(R.string.Rm, getString(R.string.app_name)) + " %s/details?id=%s", "https://play.google.com/store/apps", getApplicationContext().getPackageName());
            if (urlForShare.length() > 139) {
                urlForShare = String.format("%s/details?id=%s", "https://play.google.com/store/apps", getApplicationContext().getPackageName());
            }
        } else {
            urlForShare = mModel.get("comment_titre").toString();
            // Longer titles are cut to their first 138 characters, e.g. a 200-character title
            // keeps characters 0 to 137.
            if (urlForShare.length() > 139)
                urlForShare = mModel.get("comment_titre").toString().substring(0, 138);
        }

        // Unless the launching intent has ImgUrl, the chosen text itself goes to the token task in
        // the image slot.
        String imageUrl = urlForShare;

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ImgUrl")) {
            Bundle extra = getIntent().getExtras();
            imageUrl = (String) extra.get("ImgUrl");
        }

        // The token exchange runs asynchronously; the toast, CustomShareActivity launch and finish
        // happen without waiting for its result.
        new RetrieveAccessTokenTask(mContext, consumer, provider, prefs, imageUrl).execute(uri);
        Toast.makeText(mContext, getString(R.string.Rz), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(mContext, CustomShareActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        gaTrackPage(GA_PAGENAME);
        super.onResume();
    }

    public void gaTrackPage(String pagename) {
    }
}
