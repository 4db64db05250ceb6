/*
 * Signs in once through LoginButton, completing the LoginActivity round trip by hand, then checks
 * that a second button with a fresh Facebook object posts without starting sign-in again.
 * Facebook.feed is a static list that the test reads as the record of posted items, so it is
 * cleared first.
 */
package com.galvimex.libs.netcosharelib.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Facebook session saved at sign-in lets the next share screen post without signing in again. */
@RunWith(RobolectricTestRunner.class)
public class LoginButtonTest {

    @Test
    public void sessionSavedAtSignInIsRestoredOnTheNextScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle feedItem = new Bundle();
        feedItem.putString("name", "RTL Foot");
        Facebook.feed.clear();

        Facebook facebook = new Facebook("app");
        LoginButton button = new LoginButton(activity);
        button.init(activity, facebook, feedItem);
        button.performClick();
        // The click starts sign-in for a result; the shadow hands back that intent and its request
        // code.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Creating LoginActivity with that intent runs its onCreate, which sets the result read
        // back through its shadow.
        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).create().get();
        // Passing back the request code, result code and data completes sign-in, which posts the
        // feed item once.
        facebook.authorizeCallback(signIn.requestCode, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(1, Facebook.feed.size());

        LoginButton next = new LoginButton(activity);
        next.init(activity, new Facebook("app"), feedItem);
        next.performClick();
        // No activity started for a result means the saved session was used.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, Facebook.feed.size());
        assertEquals("RTL Foot", Facebook.feed.get(1).getString("name"));
    }
}
