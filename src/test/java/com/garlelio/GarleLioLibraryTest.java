package com.garlelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvimex.stubs.GarleLioAdServer;
import com.garlelio.loadingthread.LoadingThread;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The library's public calls, as an app makes them, against the ad server's stand-in (alid 1
 * banner, 2 full_banner, 8 intro, 9 inter, 10 interdyn, 11 introdyn; 99 has no ad).
 */
@RunWith(RobolectricTestRunner.class)
public class GarleLioLibraryTest {

    /**
     * Shared by all tests and stopped after the last one.
     */
    private static GarleLioAdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GarleLioAdServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A concurrent list lets the listener add entries while waitFor's condition and its failure
     * message read the list.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();

    private GarleLioOptions options() {
        GarleLioOptions options = new GarleLioOptions();
        options.setGarleLioListener(new GarleLioListener() {
            public void onAdSuccess(int alid) { told.add("success " + alid); }
            public void onAdFinished(int alid) { told.add("finished " + alid); }
            public void onAdDefault(int alid) { told.add("default " + alid); }
            public void onAdError(int alid) { told.add("error " + alid); }
            public void onAdClosed(int alid) { told.add("closed " + alid); }
        });
        return options;
    }

    /** runs the main looper, its clock with the real one, until done */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms looper time plus a 20 ms sleep allow roughly ten seconds. On
        // timeout, the message lists every callback received so far.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("told " + told, i < 500);
            // idleFor moves the paused main looper's clock forward and runs tasks that fall due;
            // the sleep gives the library's own threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Only a bitmap 320 pixels wide counts, so an empty or placeholder drawable does not pass;
     * isShown also requires every ancestor to be visible.
     */
    private static boolean showsTheAd(ImageView image) {
        return image.isShown() && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320;
    }

    /** a banner's ImageView in its LinearLayout */
    private static ImageView banner(Activity activity) {
        // The library receives the image, whose parent is a LinearLayout.
        LinearLayout box = new LinearLayout(activity);
        ImageView image = new ImageView(activity);
        box.addView(image);
        activity.setContentView(box);
        return image;
    }

    /** a splash or interstitial's ImageView in its LinearLayout, with the close button, over the activity */
    private static ImageView front(Activity activity, ImageButton close) {
        // The RelativeLayout layer holds the image's box and the close button, so the layer is
        // image.getParent().getParent().
        RelativeLayout layer = new RelativeLayout(activity);
        LinearLayout box = new LinearLayout(activity);
        ImageView image = new ImageView(activity);
        box.addView(image);
        layer.addView(box);
        layer.addView(close);
        activity.setContentView(layer);
        return image;
    }

    @Test
    public void requestSendsTheDateOfBirthAsDayMonthYearAndMd5InFullHexDigits() {
        GarleLioOptions options = options();
        // GregorianCalendar months count from zero, so 6 is July. The expected "14-7-1990" is
        // day-month-year, with a one-based month and no zero padding.
        options.setUdob(new GregorianCalendar(1990, 6, 14).getTime());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("14-7-1990", options.getMap(activity, "rtl", 1).get("udob"));
        // The MD5 of "a" begins with a zero digit, so this checks that leading zeros are kept and
        // all 32 hex digits appear.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", options.md5("a"));
    }

    /** a dynamic splash or interstitial's WebView in its layouts, beside its ImageView (as front) */
    private static WebView dynamicFront(Activity activity, ImageView image, ImageButton close) {
        // Here the layer holds the image's box, then page, which holds frame, which holds the
        // WebView, and then the close button. The whole layer sits inside an outer RelativeLayout.
        RelativeLayout layer = new RelativeLayout(activity);
        LinearLayout box = new LinearLayout(activity);
        box.addView(image);
        WebView web = new WebView(activity);
        RelativeLayout frame = new RelativeLayout(activity);
        frame.addView(web);
        LinearLayout page = new LinearLayout(activity);
        page.addView(frame);
        layer.addView(box);
        layer.addView(page);
        layer.addView(close);
        RelativeLayout screen = new RelativeLayout(activity);
        screen.addView(layer);
        activity.setContentView(screen);
        return web;
    }

    @Test
    public void simpleBannerShowsTheAdOrNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = banner(activity);
        GarleLioLibrary.addSmallBanner(activity, "rtl", 1, options(), image, null);
        // "finished" is waited for because it comes after "success", and by then the image must
        // already be set.
        waitFor(() -> told.contains("finished 1"));
        assertTrue(told.contains("success 1"));
        assertTrue(showsTheAd(image));

        // A second banner replaces the first as the content; alid 99 has no ad, so the library
        // reports an error and hides the view.
        ImageView none = banner(activity);
        GarleLioLibrary.addSmallBanner(activity, "rtl", 99, options(), none, null);
        waitFor(() -> told.contains("error 99"));
        // A separate wait, because the view may be hidden only after the error callback.
        waitFor(() -> !none.isShown());
    }

    @Test
    public void refreshAsksForANewAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = banner(activity);
        GarleLioLibrary.addFullBanner(activity, "rtl", 2, options(), image, null);
        waitFor(() -> told.contains("finished 2"));
        // Clearing the drawable means showsTheAd afterwards can only pass with an image set by the
        // refresh.
        image.setImageDrawable(null);
        GarleLioLibrary.refreshFullBanner();
        // A later index than the first means a second "finished 2" has arrived.
        waitFor(() -> told.lastIndexOf("finished 2") > told.indexOf("finished 2"));
        assertEquals(2, told.stream().filter("success 2"::equals).count());
        assertTrue(showsTheAd(image));
    }

    @Test
    public void loadingAnimationStartedAgainEndsTheFormerOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingThread loading = new LoadingThread(activity, banner(activity), "banner", true);
        loading.start();
        // The worker of the first start is kept so the test can check that a second start ends it.
        Thread former = loading.getmThread();
        loading.start();
        // The former worker must end within two seconds; interrupting afterwards keeps the second
        // worker from outliving the test.
        former.join(2000);
        assertTrue(!former.isAlive());
        loading.interrupt();
    }

    @Test
    public void splashShowsTheAdUntilClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageButton close = new ImageButton(activity);
        ImageView image = front(activity, close);
        GarleLioLibrary.addSplashScreenBanner(activity, "rtl", 8, options(), image, close, null);
        // The close button is waited for together with the ad, since both must be visible before a
        // tap means anything.
        waitFor(() -> showsTheAd(image) && close.isShown());
        assertTrue(told.contains("success 8"));
        close.performClick();
        waitFor(() -> told.contains("closed 8") && !image.isShown());
    }

    @Test
    public void clickOnAnInterstitialOpensTheAdvertiserAndClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageButton close = new ImageButton(activity);
        ImageView image = front(activity, close);
        GarleLioLibrary.addInsterstitielBanner(activity, "rtl", 9, options(), image, close, null);
        // The click listener is set only after loading, so the test waits for it before tapping.
        waitFor(() -> showsTheAd(image) && image.hasOnClickListeners());
        assertTrue(told.contains("success 9"));
        image.performClick();
        // Robolectric only records the started activity, so the ACTION_VIEW intent and its
        // advertiser URL are read back from the activity.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://ads.example/clic?alid=9", browser.getDataString());
        waitFor(() -> told.contains("closed 9") && !image.isShown());
    }

    @Test
    public void dynamicSplashAndInterstitialPlayTheirVideoAndCloseWhenTheirTimerEnds() throws Exception {
        // 11 is shown as a dynamic splash, 10 as a dynamic interstitial, each in its own activity.
        for (int alid : new int[] {11, 10}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageButton close = new ImageButton(activity);
            ImageView image = new ImageView(activity);
            WebView web = dynamicFront(activity, image, close);
            if (alid == 11) {
                GarleLioLibrary.addSplashScreenBanner(activity, "rtl", alid, options(), image, close, web);
            } else {
                GarleLioLibrary.addInsterstitielBanner(activity, "rtl", alid, options(), image, close, web);
            }
            // The JavaScript interface is registered under "JSInterface" once the library sets up
            // the page, so the wait ends when the script calls become possible.
            waitFor(() -> shadowOf(web).getJavascriptInterface("JSInterface") != null);
            // the page: it is shown, plays a video full screen, then starts its timer
            GarleLioPubWebViewLoader.JSInterface page =
                    (GarleLioPubWebViewLoader.JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
            // The test calls the interface as the page's script would: show the view, play a video
            // full screen, then start the timer.
            page.showWebView();
            FrameLayout video = new FrameLayout(activity);
            // The custom view must be made visible by the library, and it must be hidden again
            // once onHideCustomView is called.
            shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
            assertTrue(video.isShown());
            shadowOf(web).getWebChromeClient().onHideCustomView();
            assertTrue(!video.isShown());
            page.timerWebView();
            assertTrue(web.isShown());
            // The layer holding both the image and the WebView must be hidden when the timer
            // closes the ad.
            View front = (View) image.getParent().getParent();
            waitFor(() -> told.contains("closed " + alid) && !front.isShown());
        }
    }

    @Test
    public void cachedSplashShowsAtTheNextLaunch() throws Exception {
        // With external storage reported as mounted, the library can write the cached ad.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        GarleLioOptions options = options();
        // The same options, with the cache turned on, are used for both launches.
        options.setCacheEnabled(true);
        ImageView image = front(first, new ImageButton(first));
        GarleLioLibrary.addSplashScreenBanner(first, "rtl", 8, options, image, null, null);
        // The wait ends when the ad loaded and the "share" preferences entry mentions "intro",
        // which marks the splash as cached.
        waitFor(() -> told.contains("success 8") && first.getSharedPreferences("share", 0).getString("share", "").contains("intro"));
        // On the first launch the ad is stored for later rather than shown.
        assertTrue(!image.isShown());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView cached = front(next, new ImageButton(next));
        GarleLioLibrary.addSplashScreenBanner(next, "rtl", 8, options, cached, null, null);
        // The second launch shows the cached ad in the new activity's image.
        waitFor(() -> showsTheAd(cached) && told.contains("finished 8"));
    }
}
