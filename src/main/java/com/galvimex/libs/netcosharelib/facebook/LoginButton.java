/*
 * Image button that opens the Facebook feed dialog or, without a valid session, first authorizes
 * and then opens it. init stores the activity, Facebook object, permissions and feed parameters,
 * restores a saved session, registers a session listener with SessionEvents and installs the click
 * handler. The button therefore reacts to clicks only after init. The nested SessionListener saves
 * the session when auth succeeds and clears it when logout finishes. It is registered while the
 * button is attached and removed on detach.
 */
package com.galvimex.libs.netcosharelib.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

public class LoginButton extends ImageButton {

    /**
     * Permissions requested by authorize; an empty array when the three-argument init is used.
     */
    String[] mPermissions;
    Facebook mFb;
    Activity mActivity;
    /**
     * Feed dialog parameters, sent unchanged on every share.
     */
    Bundle mBundle;

    // Used to listen for auth and logout events to save or clear the session.
    private SessionListener mSessionListener = new SessionListener(this);

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Activity activity, Facebook fb, Bundle b) {
        init(activity, fb, new String[] {}, b);
    }

    public void init(Activity activity, Facebook fb, String[] permissions, Bundle b) {
        mActivity = activity;
        mFb = fb;
        mPermissions = permissions;
        mBundle = b;

        // Runs before the click handler is installed, so the first click already sees any restored
        // session.
        SessionStore.restore(mFb, getContext());
        setBackgroundColor(Color.TRANSPARENT);
        setAdjustViewBounds(true);

        // Add auth/logout listeners (once, however often init is called).
        SessionEvents.addAuthListener(mSessionListener);
        SessionEvents.addLogoutListener(mSessionListener);
        setOnClickListener(new ButtonOnClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens again when shown again after a detach, once init has run.
        if (mFb != null) {
            SessionEvents.addAuthListener(mSessionListener);
            SessionEvents.addLogoutListener(mSessionListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The static listener lists keep no button (nor its activity) that is no longer shown.
        SessionEvents.removeAuthListener(mSessionListener);
        SessionEvents.removeLogoutListener(mSessionListener);
        super.onDetachedFromWindow();
    }

    /**
     * Relies on mFb and mActivity set by init.
     */
    final void shareDialog(Bundle params) {
        mFb.dialog(mActivity, "feed", params, new SampleDialogListener(this));
    }

    static final class ButtonOnClickListener implements View.OnClickListener {
        final LoginButton loginButton;

        ButtonOnClickListener(LoginButton loginbutton) {
            loginButton = loginbutton;
        }

        /**
         * A valid session goes straight to the feed dialog; otherwise authorize runs first and
         * LoginDialogListener opens the dialog on success.
         */
        public final void onClick(View view) {
            if (loginButton.mFb.isSessionValid()) {
                loginButton.shareDialog(loginButton.mBundle);
            } else {
                loginButton.mFb.authorize(loginButton.mActivity, loginButton.mPermissions, new LoginDialogListener(loginButton));
            }
        }
    }

    static final class LoginDialogListener implements DialogListener {

        final LoginButton loginButton;

        LoginDialogListener(LoginButton loginbutton) {
            loginButton = loginbutton;
        }

        /**
         * Login success is announced to SessionEvents before the feed dialog opens with the same
         * mBundle as the direct path.
         */
        public final void onComplete(Bundle values) {
            SessionEvents.onLoginSuccess();
            loginButton.shareDialog(loginButton.mBundle);
        }

        public final void onFacebookError(FacebookError facebookerror) {
            SessionEvents.onLoginError(facebookerror.getMessage());
        }

        public final void onError(DialogError dialogerror) {
            SessionEvents.onLoginError(dialogerror.getMessage());
        }

        /**
         * Cancelling is reported through the same error channel as failures, with a fixed message.
         */
        public final void onCancel() {
            SessionEvents.onLoginError("Action Canceled");
        }
    }

    public static class SampleDialogListener extends BaseDialogListener {
        final LoginButton loginButton;

        public SampleDialogListener(LoginButton loginbutton) {
            super();
            loginButton = loginbutton;
        }

        /**
         * Only logs: a post_id in the result means a post was made, and its absence means none
         * was.
         */
        public void onComplete(Bundle values) {
            final String postId = values.getString("post_id");

            if (postId != null) {
                Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
            } else {
                Log.d("Facebook-Example", "No wall post made");
            }
        }
    }

    /**
     * One instance per button serves both listener interfaces; only auth success and logout finish
     * have effects.
     */
    static class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

        final LoginButton loginButton;

        SessionListener(LoginButton loginbutton) {
            loginButton = loginbutton;
        }

        public void onAuthSucceed() {
            // Saves mFb's session under the button's context so a later init can restore it.
            SessionStore.save(loginButton.mFb, loginButton.getContext());
        }

        public void onAuthFail(String error) {
        }

        public void onLogoutBegin() {
        }

        public void onLogoutFinish() {
            SessionStore.clear(loginButton.getContext());
        }

    }
}
