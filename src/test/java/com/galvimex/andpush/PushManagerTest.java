/*
 * Runs a Robolectric test that PushManager.register stores a registration id off the main thread,
 * and that a second register keeps the same id. awaitRegistrationId is also used by
 * PushRegistrationTest.
 */
package com.galvimex.andpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /** Waits for the registration id that PushManager.register obtains off the main thread. */
    public static String awaitRegistrationId(Activity activity) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, so about 5 s in all; if no id arrives it returns
        // the empty string, which the callers' assertions reject.
        for (int i = 0; i < 100 && PushUtils.getRegistrationId(activity).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return PushUtils.getRegistrationId(activity);
    }

    @Test
    public void registerKeepsOneIdAcrossStarts() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("", PushUtils.getRegistrationId(activity));
        // as HomeActivity.onCreate does
        PushManager.register(activity, "YOUR_GCM_SENDER_ID");
        String id = awaitRegistrationId(activity);
        // The pattern allows 36 characters of lowercase hex digits or hyphens, the length of a
        // UUID's text form.
        assertTrue(id.matches("[0-9a-f-]{36}"));
        PushManager.register(activity, "YOUR_GCM_SENDER_ID");
        assertEquals(id, PushUtils.getRegistrationId(activity));
    }
}
