/*
 * Gives Facebook dialog listeners default failure handling: SDK and dialog errors are logged as
 * warnings under the Facebook tag and not passed on, and a cancel does nothing.
 */
package com.galvimex.libs.netcosharelib.facebook;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Dialog listener that only logs failures and cancels; subclasses handle onComplete.
 */
public abstract class BaseDialogListener implements DialogListener {

    public void onFacebookError(FacebookError e) {
        Log.w("Facebook", "Facebook error: " + e.getMessage());
    }

    public void onError(DialogError e) {
        Log.w("Facebook", "Dialog error: " + e.getMessage());
    }

    public void onCancel() {
    }
}
