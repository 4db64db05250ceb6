/*
 * Turns an incoming push message into a status-bar notification. When the intent has extras and
 * its message type is "gcm", the "content" extra is parsed as JSON and its "aps" object is wrapped
 * in a PushAlert. The alert's matchId is recorded through ClubsService and AlertDao. A
 * notification showing the alert message is then posted; tapping it opens the intent from
 * createLiveIntent, or HomeActivity if that returns null. Other message types and empty extras
 * post nothing, and GCMReceiver.completeWakefulIntent is called once handling returns normally.
 */
package com.galvimex.rtlfoot;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvimex.andpush.PushAlert;
import com.galvimex.andpush.PushIntentProvider;
import com.galvimex.twitternetcolib.StringRes;
import com.galvimex.andrtlv2.activities.HomeActivity;
import com.galvimex.andrtlv2.activities.LiveActivity;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.db.AlertDao;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService implements PushIntentProvider {

    public GCMIntentService() {
        // The name labels the worker thread on which IntentService runs onHandleIntent, one intent
        // at a time.
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (extras != null && !extras.isEmpty()) {
            // "gcm" is the type GoogleCloudMessaging reports for ordinary data messages.
            // Deleted-message and send-error notices go straight to the completeWakefulIntent
            // call.
            if ("gcm".equals(messageType)) {
                try {
                    // This try block is separate from the notification one. A missing or
                    // non-numeric matchId makes Long.parseLong throw NumberFormatException, which
                    // skips only the bookkeeping; the notification is still posted.
                    JSONObject content = new JSONObject(intent.getStringExtra("content"));
                    PushAlert push = new PushAlert(content.getJSONObject("aps"));
                    ClubsService.addNewEvent(GCMIntentService.this.getApplicationContext(), Long.parseLong(push.matchId));
                    AlertDao.markMatchNotified(GCMIntentService.this.getApplicationContext(), Long.parseLong(push.matchId));
                } catch (JSONException e) {
                } catch (NumberFormatException e) {
                }
                Intent resultIntent = new Intent(this, HomeActivity.class);
                try {
                    JSONObject content = new JSONObject(intent.getStringExtra("content"));
                    PushAlert push = new PushAlert(content.getJSONObject("aps"));
                    // if we need to open the live
                    Intent liveIntent = createLiveIntent(this);
                    if (liveIntent != null) {
                        resultIntent = liveIntent;
                        resultIntent.setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime()));
                    }
                    // API 11 and up use the framework builder. BigTextStyle, which shows the whole
                    // message when the notification is expanded, needs API 16, so it is added only
                    // from there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Notification.Builder builder = new Notification.Builder(this);
                        builder.setContentTitle(getString(R.string.app_name));
                        builder.setAutoCancel(true);
                        builder.setSmallIcon(R.drawable.ic_launcher);
                        builder.setContentText(push.message);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            builder.setStyle(new Notification.BigTextStyle().bigText(push.message));
                        }
                        builder.setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, 0));
                        builder.setDefaults(Notification.DEFAULT_ALL);
                        // getNotification is the builder's build call that exists from API 11;
                        // build() itself needs API 16.
                        Notification notif = builder.getNotification();
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // A random id gives each push its own notification. Calling notify with an
                        // id already on screen would replace that notification.
                        mNotificationManager.notify(new Random().nextInt(), notif);
                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        builder.setContentTitle(getString(R.string.app_name));
                        builder.setAutoCancel(true);
                        builder.setSmallIcon(R.drawable.ic_launcher);
                        builder.setContentText(push.message);
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(push.message));
                        builder.setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, 0));
                        builder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notif = builder.build();
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNotificationManager.notify(new Random().nextInt(), notif);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        GCMReceiver.completeWakefulIntent(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if a LiveActivity is already in the task, the activities
     * above it are closed when this intent is started.
     */
    @Override
    public final Intent createLiveIntent(Context context) {
        try {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
