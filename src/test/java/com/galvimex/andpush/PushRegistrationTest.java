/*
 * Runs against a local stub feed server. The test registers for a push id, then sends a
 * match-alert request and a team-alert request through DataRequester, with itself as the listener.
 * It then reads this device's alert lists back from the server to find the id in them, and checks
 * what the local alert store kept.
 */
package com.galvimex.andpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.foxykeep.datadroid.activity.DataRequester;
import com.foxykeep.datadroid.activity.RequestListener;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.model.Alert;
import com.galvimex.andrtlv2.twitter.DeviceUtils;
import com.galvimex.stubs.SportsFeedServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The id PushManager.register keeps travels in the alert-add requests, whose success is mirrored in the store. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest implements RequestListener {

    /**
     * Holds null while a request is pending; the listener callbacks set it to true on success or
     * false on error.
     */
    private Boolean mSuccess;

    private void send(Activity activity, WorkerType type, Bundle params) {
        mSuccess = null;
        new DataRequester(activity, this).loadRequest(type.ordinal(), params, false);
        // Idles the main looper again and again, so results posted to the main thread get
        // delivered, until a callback sets mSuccess or 5 s pass; a timeout leaves null and the
        // assertion fails.
        for (long end = System.currentTimeMillis() + 5000; mSuccess == null && System.currentTimeMillis() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, mSuccess);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void alertAddsSendTheRegistrationId() throws Exception {
        SportsFeedServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushManager.register(activity, "YOUR_GCM_SENDER_ID");
        String id = PushManagerTest.awaitRegistrationId(activity);

        // Match 117 and team 12 are the ids later looked up in the local alert store.
        send(activity, WorkerType.REGISTER_MATCH_ALERT_WORKER, ArgBundles.matchAlertArgs(117, true, false, true));
        send(activity, WorkerType.GET_ALERTS_REGISTER_TEAM, ArgBundles.teamAlertArgs(12, false, true, false));
        // The server keys its alert lists by device: the Android id, then the package name with an
        // .ijson suffix.
        String device = DeviceUtils.getAndroidId(activity) + "/" + activity.getPackageName() + ".ijson";
        assertTrue(read("http://www.football-feed.example/alerteandroid/getalertsmatch/" + device).contains("\"push\":\"" + id + "\""));
        assertTrue(read("http://www.sportsfeed.example/alerteandroid/getalertsteam/" + device).contains("\"push\":\"" + id + "\""));

        Alert alert = AlertDao.getMatchAlert(activity, 117);
        assertTrue(alert.scores && alert.lineups && !alert.periods);
        assertArrayEquals(new boolean[] { false, false, true }, AlertDao.getAlertTeamFlags(activity, 12));
    }

    @Override
    public boolean saveInSoftMemoryRequest(int requestType) {
        return false;
    }

    @Override
    public void onRequestFinishedSuccess(int requestType, Bundle result) {
        mSuccess = true;
    }

    @Override
    public void onRequestFinishedError(int requestType, Bundle result) {
        mSuccess = false;
    }
}
