/*
 * Stand-in for Facebook's sign-in screen (see Facebook): it lets the user in at once and returns
 * a new access token that does not expire. No network.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(Facebook.TOKEN, UUID.randomUUID().toString())
                .putExtra(Facebook.EXPIRES, "0"));
        finish();
    }
}
