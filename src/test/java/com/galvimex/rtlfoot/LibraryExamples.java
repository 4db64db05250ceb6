/*
 * Calls each vendored library once against its local server and prints what comes back, asserting
 * nothing. Caller is the activity that receives the GarleLio and Netcomob callbacks through their
 * interfaces, and the TFC answers through the method names onOk and onKo passed to TFCSession. The
 * libraries answer later, on their own threads and the main looper, so each step is followed by
 * runFor, which idles the main looper for a fixed time. printTap clicks a banner and prints the
 * data of the activity the click started.
 */
package com.galvimex.rtlfoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvimex.libs.tfc.TFCSession;
import com.galvimex.stubs.FanPortalServer;
import com.galvimex.stubs.GarleLioAdServer;
import com.galvimex.stubs.NetcomobAdServer;
import com.garlelio.GarleLioLibrary;
import com.garlelio.GarleLioListener;
import com.garlelio.GarleLioOptions;

import fr.seltador.netcomob.AdBanner;
import fr.seltador.netcomob.AdBannerParam;
import fr.seltador.netcomob.MakeBanner;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * One short caller of each vendored library, against its stand-in server (examples, not part of the
 * test run); each prints what the library answers:
 *
 *   mvn -q test -Dtest=LibraryExamples#garleLio   (or #netcomob, #tfc)
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExamples {

    /** The caller: an activity that gets the libraries' callbacks and prints them. */
    public static class Caller extends Activity implements GarleLioListener, AdBanner.NetcoMobCallback {
        /**
         * Each GarleLio callback prints the alid it was given.
         */
        public void onAdSuccess(int alid) { System.out.println("GarleLio onAdSuccess " + alid); }
        public void onAdFinished(int alid) { System.out.println("GarleLio onAdFinished " + alid); }
        public void onAdDefault(int alid) { System.out.println("GarleLio onAdDefault " + alid); }
        public void onAdError(int alid) { System.out.println("GarleLio onAdError " + alid); }
        public void onAdClosed(int alid) { System.out.println("GarleLio onAdClosed " + alid); }
        /**
         * Prints the ad map that Netcomob answers with.
         */
        public void reponseNetcoMob(HashMap<String, Object> ads) { System.out.println("Netcomob reponseNetcoMob " + ads); }
        public void onDisappear() { System.out.println("Netcomob onDisappear"); }
        /**
         * Not part of either interface; TFCSession reaches these only through the names passed to
         * it.
         */
        public void onOk(HashMap<String, Object> answer) { System.out.println("TFC ok: " + answer); }
        public void onKo(HashMap<String, Object> answer) { System.out.println("TFC ko: " + answer); }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    private final Caller caller = Robolectric.buildActivity(Caller.class).setup().get();

    /** Lets the library's requests run (the main looper with them) for that long. */
    private static void runFor(long ms) throws InterruptedException {
        // Idles the main looper every 20 ms until the time is up, so callbacks posted in the
        // meantime run.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void printTap(String name, ImageView banner) {
        banner.performClick();
        // The shadow returns the next activity started and consumes it; if the tap started none,
        // "null" is printed.
        final Intent opened = shadowOf(caller).getNextStartedActivity();
        System.out.println(name + " tap opens " + (opened == null ? null : opened.getDataString()));
    }

    @Test
    public void garleLio() throws Exception {
        final GarleLioAdServer server = new GarleLioAdServer();
        final LinearLayout layout = new LinearLayout(caller);
        final ImageView banner = new ImageView(caller);
        layout.addView(banner);
        caller.setContentView(layout);
        final GarleLioOptions options = new GarleLioOptions();
        options.setGarleLioListener(caller);
        // The banner image goes into the ImageView, and the options route its events to the
        // caller.
        GarleLioLibrary.addSmallBanner(caller, "rtl", 1, options, banner, null);
        runFor(2000);
        // A second request on the same banner, given another 2 s to answer.
        GarleLioLibrary.refreshSimpleBanner();
        runFor(2000);
        printTap("GarleLio", banner);
        server.stop();
    }

    @Test
    public void netcomob() throws Exception {
        NetcomobAdServer.start();
        caller.setContentView(new LinearLayout(caller));
        // The banner type and URL are set before MakeBanner is built.
        AdBannerParam.setBannerType(AdBannerParam.BANNIERE_SIMPLE);
        AdBannerParam.buildURL("1", "rtlfoot");
        // The first child of the content frame is the LinearLayout set above.
        final ViewGroup layout = (ViewGroup) ((ViewGroup) caller.findViewById(android.R.id.content)).getChildAt(0);
        final MakeBanner banner = new MakeBanner(caller, layout);
        banner.start();
        runFor(2000);
        // The ImageView is taken as the first child of the first view that MakeBanner added to the
        // layout.
        printTap("Netcomob", (ImageView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0));
        banner.cancel();
    }

    @Test
    public void tfc() throws Exception {
        final FanPortalServer portal = FanPortalServer.start();
        final TFCSession session = TFCSession.getInstance();
        // In order: hasNet, sign-up, login, then a page post, each given 2 s to answer.
        session.hasNet(caller);
        session.inscription("zinedine@example.org", "secret", "zinedine", caller, "onOk", "onKo");
        runFor(2000);
        session.login(caller, caller, "zinedine", "secret", "onOk", "onKo");
        runFor(2000);
        final ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
        params.put("data[Message][text]", "Allez les Bleus !");
        session.getPageConnected(caller, caller, "onOk", "/messages/add", params, 30);
        runFor(2000);
        // Logout reports through onOk, the name passed here.
        session.logout(caller, "onOk");
        portal.stop();
    }
}
