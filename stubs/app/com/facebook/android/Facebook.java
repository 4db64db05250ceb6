/*
 * Stand-in for the Facebook Android SDK's com.facebook.android.Facebook (a sign-in and posting
 * service: the SDK is not served as a jar and Facebook can't be reached). Only the members the app
 * calls. authorize opens LoginActivity, a sign-in that lets the user in; its result comes back
 * through authorizeCallback. dialog accepts the post into feed. No network.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

    public static final String TOKEN = "access_token";
    public static final String EXPIRES = "expires_in";
    public static final int AUTHORIZE_ACTIVITY_CODE = 32665;

    /** The posts the service accepted, in order, as their feed would hold them. */
    public static final List<Bundle> feed = new ArrayList<Bundle>();

    private final String mAppId;
    private String mAccessToken;
    private long mAccessExpires;
    private DialogListener mAuthDialogListener;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        mAppId = appId;
    }

    /** A token that has not expired; an expiry of 0 never does. */
    public boolean isSessionValid() {
        return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        mAuthDialogListener = listener;
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), AUTHORIZE_ACTIVITY_CODE);
    }

    /** Takes the sign-in's result; other request codes are not ours. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTHORIZE_ACTIVITY_CODE || mAuthDialogListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(TOKEN) != null) {
            mAccessToken = data.getStringExtra(TOKEN);
            long expiresIn = Long.parseLong(data.getStringExtra(EXPIRES));
            mAccessExpires = expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000;
            mAuthDialogListener.onComplete(data.getExtras());
        } else if (resultCode == Activity.RESULT_OK) {
            mAuthDialogListener.onFacebookError(new FacebookError("no access token"));
        } else {
            mAuthDialogListener.onCancel();
        }
    }

    /** Posts params to the action ("feed"); it needs a session. */
    public void dialog(Context context, String action, Bundle params, DialogListener listener) {
        if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("not signed in"));
            return;
        }
        Bundle post = new Bundle(params);
        post.putString("action", action);
        feed.add(post);
        Bundle values = new Bundle();
        values.putString("post_id", mAppId + "_" + feed.size());
        listener.onComplete(values);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }
}
