/*
 * Drives the library's splash screen, banners of several types, the image requester and the
 * two-step pop-up under Robolectric, with NetcomobAdServer started before each test. Image
 * requests run off the main thread, so tests poll with await until a view gets its drawable, and
 * only then move the main looper's clock with idleFor to reach timed steps such as the end of a
 * display time. Banner type, position and close icon are static AdBannerParam settings that are
 * read when MakeBanner is built, so host sets them first. The close-icon test restores its
 * settings in finally, since later tests share them.
 */
package fr.seltador.netcomob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvimex.stubs.NetcomobAdServer;

import fr.seltador.netcomob.interstitiel.AdPopActivity;
import fr.seltador.netcomob.interstitiel.SplashPub;
import fr.seltador.netcomob.net.AdBannerSessionManager;
import fr.seltador.netcomob.softcache.SoftReferenceCache;

import java.lang.ref.SoftReference;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Netcomob library's public calls, as a host app makes them, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetcomobAdsTest {
    /**
     * Action given to SplashPub as the screen to open next; tests compare the action of the
     * started intent to it.
     */
    private static final String HOME = "com.galvimex.rtlfoot.HOME";

    @Before
    public void startServer() throws Exception {
        // Runs before each test method, ahead of any activity that sends requests.
        NetcomobAdServer.start();
    }

    /** Runs the main looper (without moving its clock) until the condition holds, while the requests run. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 20 ms sleep, about 20 seconds in all: the sleep gives the
        // request threads time, and idle() runs what they posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private static SplashPub splash(String zone) {
        // The zone, "rtlfoot" and HOME travel in the intent; setup() takes the activity through
        // create, start and resume.
        Intent it = SplashPub.getIntent(RuntimeEnvironment.getApplication(), zone, "rtlfoot", HOME);
        return Robolectric.buildActivity(SplashPub.class, it).setup().get();
    }

    @Test
    public void splashShowsTheBannerThenGoesHome() throws Exception {
        SplashPub splash = splash(NetcomobAdServer.ZONE);
        // The splash layout's first child is a box whose first child is the ImageView that
        // receives the banner.
        ViewGroup box = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.pub_splash_layout)).getChildAt(0);
        await(() -> ((ImageView) box.getChildAt(0)).getDrawable() != null);
        // The image is shown but the splash has not finished: it waits out its display time first.
        assertFalse(splash.isFinishing());
        // Three seconds on the clock are enough for the display time to end, for HOME to be
        // started and for the splash to finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithNoAdGoesHomeAtOnce() throws Exception {
        // Zone "999" brings no ad, so the splash finishes without the looper's clock being moved.
        SplashPub splash = splash("999");
        await(splash::isFinishing);
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void splashLeftWithinItsTimeOpensNoHomeUntilItIsBackThenGoesHome() throws Exception {
        Intent it = SplashPub.getIntent(RuntimeEnvironment.getApplication(), NetcomobAdServer.ZONE, "rtlfoot", HOME);
        ActivityController<SplashPub> controller = Robolectric.buildActivity(SplashPub.class, it).setup();
        SplashPub splash = controller.get();
        ViewGroup box = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.pub_splash_layout)).getChildAt(0);
        await(() -> ((ImageView) box.getChildAt(0)).getDrawable() != null);
        // Stopped before its time is up: six seconds then pass and no HOME is started while the
        // splash is away.
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Back on screen, three more seconds are enough for it to go HOME.
        controller.restart().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getAction());
    }

    private static Activity host(int bannerType, String zone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This RelativeLayout is the parent that tests hand to MakeBanner, found again as child 0
        // of android.R.id.content.
        host.setContentView(new RelativeLayout(host));
        // Set before MakeBanner is constructed, because the banner reads these static values when
        // it is built.
        AdBannerParam.setBannerType(bannerType);
        AdBannerParam.buildURL(zone, "rtlfoot");
        return host;
    }

    @Test
    public void simpleBannerShowsOpensItsClickUrlAndItsHeaderFoldsAndUnfoldsIt() throws Exception {
        Activity host = host(AdBannerParam.BANNIERE_SIMPLE, NetcomobAdServer.ZONE);
        ViewGroup parent = (ViewGroup) host.findViewById(android.R.id.content);
        // start() is called here, though other tests see the image load with the constructor
        // alone.
        MakeBanner banner = new MakeBanner(host, (ViewGroup) parent.getChildAt(0));
        banner.start();
        // Path: content, then the RelativeLayout, then the banner, then the GifView at index 0;
        // the header is its sibling at index 1.
        GifView gif = (GifView) ((ViewGroup) ((ViewGroup) parent.getChildAt(0)).getChildAt(0)).getChildAt(0);
        await(() -> gif.getDrawable() != null);
        assertEquals(View.VISIBLE, gif.getVisibility());
        gif.performClick();
        // Clicking the image starts an intent whose data is the click URL.
        assertEquals(NetcomobAdServer.CLICK_URL, shadowOf(host).getNextStartedActivity().getDataString());
        View header = ((ViewGroup) gif.getParent()).getChildAt(1);
        // The first click on the header hides the image and the second shows it again.
        header.performClick();
        assertEquals(View.GONE, gif.getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, gif.getVisibility());
        banner.cancel();
    }

    @Test
    public void autoRetractableBannerShowsAndStaysOnceCancelled() throws Exception {
        Activity host = host(AdBannerParam.BANNIERE_AUTO_RETRACTABLE, NetcomobAdServer.ZONE);
        ViewGroup parent = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        MakeBanner banner = new MakeBanner(host, parent);
        banner.start();
        // getBannerGif looks the GifView up from the activity, so the test needs no view path.
        GifView gif = AdBannerAutoRetractable.getBannerGif(host);
        assertNotNull(gif);
        await(() -> gif.getDrawable() != null);
        banner.cancel();
        // netco_time is 5 s: a running banner would fold by now
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    @Test
    public void autoRetractableBannerShowsItsCloseIconAtTopAndAtBottom() throws Exception {
        // The close icon gives the header a drawable to check; it is reset to 0, with the position
        // back at top, in finally.
        AdBannerParam.setmBannerHeadClose(android.R.drawable.ic_menu_close_clear_cancel);
        try {
            for (int position : new int[] {AdBannerParam.POSITION_TOP, AdBannerParam.POSITION_BOTTOM}) {
                AdBannerParam.setBannerPosition(position);
                // Zone "999" is enough here: the header and its icon exist once the constructor
                // returns, before any ad arrives.
                Activity host = host(AdBannerParam.BANNIERE_AUTO_RETRACTABLE, "999");
                ViewGroup parent = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
                new MakeBanner(host, parent);
                ViewGroup banner = (ViewGroup) parent.getChildAt(0);
                // At top the header sits below the image, at index 1; at bottom it sits above it,
                // at index 0.
                ViewGroup header = (ViewGroup) banner.getChildAt(position == AdBannerParam.POSITION_TOP ? 1 : 0);
                assertNotNull(((ImageView) header.getChildAt(0)).getDrawable());
            }
        } finally {
            AdBannerParam.setmBannerHeadClose(0);
            AdBannerParam.setBannerPosition(AdBannerParam.POSITION_TOP);
        }
    }

    @Test
    public void bannerImageIsFetchedAgainOnceMemoryReclaimedIt() throws Exception {
        Activity host = host(AdBannerParam.BANNIERE_AUTO_RETRACTABLE, NetcomobAdServer.ZONE);
        MakeBanner banner = new MakeBanner(host, (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0));
        GifView gif = AdBannerAutoRetractable.getBannerGif(host);
        await(() -> gif.getDrawable() != null);
        banner.cancel();
        // as the garbage collector does under memory pressure
        for (SoftReference<?> cached : SoftReferenceCache.getCache().values()) {
            cached.clear();
        }
        // A second host in the same zone finds its cache entry cleared, so shown gets a drawable
        // only if the image is fetched again.
        Activity again = host(AdBannerParam.BANNIERE_AUTO_RETRACTABLE, NetcomobAdServer.ZONE);
        MakeBanner second = new MakeBanner(again, (ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0));
        GifView shown = AdBannerAutoRetractable.getBannerGif(again);
        await(() -> shown.getDrawable() != null);
        second.cancel();
    }

    /**
     * Null until the requester's callback runs; the image test polls it with await.
     */
    private Bitmap received;

    /** The image requester's callback, called by name. */
    public void onReceivedImage(String url, ImageView view, Bitmap bitmap) {
        // The requester finds this method by the name given to getImage, so renaming it breaks the
        // callback.
        received = bitmap;
    }

    @Test
    public void imageAskedAtAWidthAndHeightIsDecodedNearThem() throws Exception {
        // Emptied first so the bitmap is decoded at the asked size rather than taken from an
        // earlier test's cache.
        SoftReferenceCache.getCache().clear();
        // the 320x50 banner asked at 160x25 comes at half its size
        AdBannerSessionManager.getInstance().getImage(this, null, "onReceivedImage",
                "http://" + NetcomobAdServer.HOST + "/images/netcomob_banner.png", 160, 25);
        await(() -> received != null);
        // 320 / 2 = 160 and 50 / 2 = 25: both sides are halved.
        assertEquals(160, received.getWidth());
        assertEquals(25, received.getHeight());
    }

    @Test
    public void splashBannerHidesAtTheEndOfItsDisplayTime() throws Exception {
        Activity host = host(AdBannerParam.SPLASH, NetcomobAdServer.ZONE);
        ViewGroup parent = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        new MakeBanner(host, parent);
        // For the SPLASH type, the parent's first child holds the ImageView at index 0.
        ImageView image = (ImageView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
        await(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        // netco_time is 5 s
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly five seconds on the clock and the image is GONE.
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void twoStepBannerOpensItsPopThatShowsTheAlternateImageOpensTheClickUrlAndCloses() throws Exception {
        Activity host = host(AdBannerParam.BANNIERE_2_ETAPES, NetcomobAdServer.TWO_STEP_ZONE);
        MakeBanner banner = new MakeBanner(host, (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0));
        banner.start();
        GifView gif = AdBannerAutoRetractable.getBannerGif(host);
        await(() -> gif.getDrawable() != null);
        banner.cancel();
        // In this zone a click does not open the URL itself but starts an activity with clickUrl
        // and imgUrl extras.
        gif.performClick();
        Intent it = shadowOf(host).getNextStartedActivity();
        String clickUrl = NetcomobAdServer.clickUrl(NetcomobAdServer.TWO_STEP_ZONE);
        assertEquals(clickUrl, it.getStringExtra("clickUrl"));
        assertEquals("http://" + NetcomobAdServer.HOST + "/images/" + NetcomobAdServer.ALT_IMAGE, it.getStringExtra("imgUrl"));
        // Built from the captured intent so that the pop receives the same extras.
        AdPopActivity pop = Robolectric.buildActivity(AdPopActivity.class, it).setup().get();
        GifView img = AdBannerAutoRetractable.getBannerGif(pop);
        await(() -> img.getDrawable() != null);
        // Clicking the alternate image opens the same click URL as the banner.
        img.performClick();
        assertEquals(clickUrl, shadowOf(pop).getNextStartedActivity().getDataString());
        ((ViewGroup) ((ViewGroup) img.getParent()).getChildAt(0)).getChildAt(0).performClick();
        // The close view is the first child inside the first child of the image's parent; clicking
        // it finishes the pop.
        assertTrue(pop.isFinishing());
    }
}
