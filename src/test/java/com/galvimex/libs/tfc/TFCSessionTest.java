/*
 * Exercises the TFCSession singleton against a FanPortalServer started once for the class:
 * sign-up, login, restoring from the stored cookie, logout, and posting a page with a text part
 * and a file part. The session reports back by calling, on the object it is given, the method
 * whose name is passed as a string, so Caller records that name and a copy of the map it received.
 * Answers come later through the main looper, so each helper waits in Caller.await before the test
 * asserts. Every test signs up its own login because signing up a taken login is refused.
 */
package com.galvimex.libs.tfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.galvimex.stubs.FanPortalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fan portal session's jobs, called as a caller would, against the portal's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TFCSessionTest {
    /**
     * Static and shared by every test; one test replaces it with a restarted server, so stopPortal
     * stops whichever server is current.
     */
    private static FanPortalServer portal;
    private final Context context = RuntimeEnvironment.getApplication();
    private final TFCSession session = TFCSession.getInstance();

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = FanPortalServer.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /** A caller: keeps the callback the session called and a copy of what it was given. */
    public static class Caller {
        /**
         * Stays null until a login or page callback runs; await stops polling once it is set.
         */
        String called;
        HashMap<String, Object> answer;
        double sent;

        public void onLoginOk(HashMap<String, Object> infos) {
            end("onLoginOk", infos);
        }

        public void onLoginKo(HashMap<String, Object> infos) {
            end("onLoginKo", infos);
        }

        public void onPage(HashMap<String, Object> infos) {
            end("onPage", infos);
        }

        public void onSendingProgressChange(double percent) {
            sent = percent;
        }

        private void end(String name, HashMap<String, Object> infos) {
            called = name;
            // A copy, so later changes to the map the session passed do not alter what the test
            // checks; a null map stays null.
            answer = infos == null ? null : new HashMap<String, Object>(infos);
        }

        /**
         * At most 200 rounds of idling the main looper and sleeping 50 ms, about 10 s; returns
         * even without a callback so the test's assertion reports it.
         */
        Caller await() throws InterruptedException {
            for (int i = 0; called == null && i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return this;
        }
    }

    /** An activity that logs out: keeps whether the session called it back. */
    public static class LoggingOut extends Activity {
        boolean loggedOut;

        public void onLogout(HashMap<String, Object> infos) {
            loggedOut = true;
        }
    }

    private Caller signUp(String login) throws InterruptedException {
        Caller caller = new Caller();
        session.hasNet(context);
        session.inscription(login + "@example.org", "secret", login, caller, "onLoginOk", "onLoginKo");
        return caller.await();
    }

    private Caller logIn(String login, String pass) throws InterruptedException {
        Caller caller = new Caller();
        // login returns true once the request is under way; the outcome arrives only through the
        // named callback.
        assertTrue(session.login(context, caller, login, pass, "onLoginOk", "onLoginKo"));
        return caller.await();
    }

    private Caller restore() throws InterruptedException {
        Caller caller = new Caller();
        // Restoring reads the stored cookie, so this succeeds only after a login in the same run
        // has stored one.
        assertTrue(session.restoreConnexion(context, caller, "onLoginOk", "onLoginKo"));
        return caller.await();
    }

    @Test
    public void signUpGivesTheNewSessionAndRefusesATakenLogin() throws Exception {
        // The answer's sessionLogin echoes the login that was signed up.
        Caller caller = signUp("zizou");
        assertEquals("onLoginOk", caller.called);
        assertEquals("zizou", caller.answer.get("sessionLogin"));
        caller = signUp("zizou");
        // A second sign-up with the same login goes to onLoginKo, with an error entry in the
        // answer.
        assertEquals("onLoginKo", caller.called);
        assertTrue(caller.answer.containsKey("error"));
    }

    @Test
    public void logInGivesTheSessionAndRefusesAWrongPassword() throws Exception {
        signUp("lilian");
        assertEquals("onLoginKo", logIn("lilian", "wrong").called);
        Caller caller = logIn("lilian", "secret");
        assertEquals("onLoginOk", caller.called);
        assertEquals("lilian", session.getUserLogin());
        // The answer carries sessionId as a String, so it is parsed to compare with the long that
        // get_uid returns.
        assertEquals(Long.parseLong((String) caller.answer.get("sessionId")), session.get_uid());
    }

    @Test
    public void restoreConnexionFindsTheSessionOfTheStoredCookie() throws Exception {
        // Before this test logs in there is no session to restore, so the failure callback runs.
        assertEquals("onLoginKo", restore().called);
        signUp("thierry");
        Caller login = logIn("thierry", "secret");
        Caller restored = restore();
        assertEquals("onLoginOk", restored.called);
        assertEquals(login.answer.get("sessionId"), restored.answer.get("sessionId"));
    }

    @Test
    public void logInLogsTheUserInUntilLogOutEndsTheSession() throws Exception {
        signUp("marcel");
        logIn("marcel", "secret");
        assertTrue(session.isLogged());
        LoggingOut activity = Robolectric.buildActivity(LoggingOut.class).setup().get();
        // The callback is checked right after the call with no wait, so logout calls onLogout
        // before it returns.
        session.logout(activity, "onLogout");
        assertTrue(activity.loggedOut);
        assertFalse(session.isLogged());
        assertFalse(session.isInscrit());
        // Logout leaves nothing to restore, so the cookie path fails again.
        assertEquals("onLoginKo", restore().called);

        // an app the portal has no section for gets the default one, and is logged in all the same
        Context otherApp = new ContextWrapper(context) {
            // Returning the wrapper itself keeps the overridden package name even when the session
            // goes through the application context.
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "com.example.otherfans";
            }
        };
        Caller other = new Caller();
        assertTrue(session.login(otherApp, other, "marcel", "secret", "onLoginOk", "onLoginKo"));
        assertEquals("onLoginOk", other.await().called);
        assertFalse(other.answer.containsKey("Iphone"));
        assertTrue(session.isLogged());
    }

    @Test
    public void pageWhoseReLoginFailsStillGetsThePortalsAnswer() throws Exception {
        signUp("raymond");
        logIn("raymond", "secret");
        // a wrong password ends the session and keeps the stored login; then the portal forgets the account
        assertEquals("onLoginKo", logIn("raymond", "wrong").called);
        // A restarted server has no accounts, so the stored login can no longer log back in.
        portal.stop();
        portal = FanPortalServer.start();
        Caller page = new Caller();
        // The page request still ends in onPage, with the portal's error in the answer rather than
        // a login callback.
        assertTrue(session.getPageConnected(page, context, "onPage", "/messages/add", new ConcurrentHashMap<String, Object>(), 30));
        assertEquals("onPage", page.await().called);
        assertTrue(page.answer.containsKey("error"));
    }

    @Test
    public void pagePostsItsPartsInTheSessionOrTellsThereIsNoConnection() throws Exception {
        signUp("robert");
        Caller login = logIn("robert", "secret");
        // The file holds five bytes, which the server reports back as "photo.png (5 octets)".
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3, 4, 5});
        }
        ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
        params.put("data[Message][text]", "Allez les Bleus !");
        // A Uri value is sent as a file part, unlike the plain string above.
        params.put("data[Message][photo]", Uri.fromFile(photo));
        Caller page = new Caller();
        assertTrue(session.getPageConnected(page, context, "onPage", "/messages/add", params, 30));
        assertEquals("onPage", page.await().called);
        assertEquals(login.answer.get("sessionId"), page.answer.get("sessionId"));
        Map<?, ?> received = (Map<?, ?>) page.answer.get("received");
        assertEquals("Allez les Bleus !", received.get("data[Message][text]"));
        assertEquals("photo.png (5 octets)", received.get("data[Message][photo]"));
        // The progress callback's last value is 100 once the whole body was sent.
        assertEquals(100d, page.sent, 0d);

        // With no active network, getPageConnected returns false without calling back and shows
        // the toast instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(session.getPageConnected(new Caller(), context, "onPage", "/messages/add", params, 30));
        assertEquals("Pas de connexion Internet", ShadowToast.getTextOfLatestToast());
    }
}
