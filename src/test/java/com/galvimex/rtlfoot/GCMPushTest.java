package com.galvimex.rtlfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.galvimex.andrtlv2.activities.LiveActivity;
import com.galvimex.andrtlv2.db.AlertDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push broadcast reaches GCMReceiver, which starts GCMIntentService, as the system runs them. */
@RunWith(RobolectricTestRunner.class)
public class GCMPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    private void deliver(Intent message) {
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        // the service released the wake lock the receiver took
        assertFalse(GCMReceiver.completeWakefulIntent(started));
    }

    private Intent push(String content) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("content", content);
    }

    @Test
    public void matchPushIsNotifiedAndOpensLive() {
        deliver(push("{\"aps\":{\"match_id\":\"742040\",\"alert\":\"But de Lens ! 1-0\"}}"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("But de Lens ! 1-0", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LiveActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Cursor cursor = app.getContentResolver().query(AlertDao.buildUri(app, "MatchedNotified"), null, "id = 742040", null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void emptyOrBadPushPostsNothing() {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        deliver(push("{\"aps\":"));
        deliver(push("{\"notaps\":{}}"));
        assertEquals(0, notifications.size());
    }
}
