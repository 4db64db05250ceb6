/*
 * Checks the SmartAdServer interstitial shown after the splash, and the banner slot each data
 * screen hosts. The interstitial must start Home once, whichever comes first: the "no ad" answer,
 * the VIEW_HIDDEN state event or Back; anything that follows starts nothing. Activities are driven
 * either through AppHost or directly with Robolectric controllers, and started activities are read
 * from the application's shadow.
 */
package com.galvimex.andrtlv2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.fragments.PubPhoneFragment;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;
import com.smartadserver.android.library.ui.SASAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SmartAdServer ads: the interstitial after the splash, and each data screen's banner slot.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theInterstitialGoesOnToHomeOnceWithNoAdOnTheCloseEventOrOnBack() throws Exception {
        SportsFeedServer.start();
        final AppHost host = new AppHost();
        host.launch();
        final Activity shown = host.runFor(2000);
        assertTrue(shown instanceof InterstitielActivity);
        // "No ad" came first: the close event and Back after it start nothing more.
        closeAndBack((InterstitielActivity) shown);
        assertTrue(host.runFor(1000) instanceof HomeActivity);
        // One more second with no new activity shows Home was started only once.
        assertNull("Home starts once", host.runFor(1000));

        // The ad still loading, the close event comes first; another type of event does nothing.
        ActivityController<InterstitielActivity> ad = loading();
        // An event whose type is not VIEW_HIDDEN is ignored, so nothing is started.
        new InterstitialStateChangeListener(ad.get()).onStateChanged(event(1));
        assertNull(nextStarted());
        new InterstitialStateChangeListener(ad.get()).onStateChanged(event(SASAdView.StateChangeEvent.VIEW_HIDDEN));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        closeAndBack(ad.get());
        // visible() runs after the close event and Back have already started Home, so the "no ad"
        // outcome that follows must start nothing more.
        ad.visible();
        assertNull("the late \"no ad\" starts Home no more", nextStarted());

        // Back comes first.
        ad = loading();
        ad.get().onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        closeAndBack(ad.get());
        ad.visible();
        assertNull(nextStarted());
    }

    @Test
    public void eachDataScreenHostsTheBannerOfItsPageHiddenWithNoAd() throws Exception {
        SportsFeedServer.start();
        final AppHost host = new AppHost();
        host.launch();
        // Home, the Ligue 1 news screen and the share screen are checked in turn. Each passes its
        // slot a page id, and the last two use the same one.
        assertBannerSlot((NetcoDataActivity) host.runUntilSettled(2000), "910");
        host.tapMenuItem("Actualités/Ligue 1");
        assertBannerSlot((NetcoDataActivity) host.runUntilSettled(2000), "911");
        host.tapMenuItem("Partager");
        assertBannerSlot((NetcoDataActivity) host.runUntilSettled(2000), "911");
    }

    @Test
    public void aLateAnswerAfterTheBannerIsGoneDoesNothing() {
        // The banner's view is made when the screen starts; the screen goes before "no ad" comes.
        final ActivityController<CreditsActivity> credits = Robolectric.buildActivity(CreditsActivity.class).create().start();
        assertEquals(View.VISIBLE, credits.get().findViewById(R.id.pub).getVisibility());
        credits.stop().destroy();
        // Draining the main looper runs whatever was queued for the destroyed screen. The test
        // passes as long as this throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the PubPhoneFragment in the contener container: its page_id argument, that its pub
     * view is the one the screen finds, and that this view is hidden because no ad is served.
     */
    private static void assertBannerSlot(NetcoDataActivity screen, String pageId) {
        final PubPhoneFragment slot = (PubPhoneFragment) screen.getSupportFragmentManager().findFragmentById(R.id.contener);
        assertEquals(pageId, slot.getArguments().getString("page_id"));
        assertSame(screen.findViewById(R.id.pub), slot.findViewById(R.id.pub));
        assertEquals(View.GONE, slot.findViewById(R.id.pub).getVisibility());
    }

    /**
     * Builds the interstitial up to resume without AppHost, so its events can be sent by hand.
     */
    private static ActivityController<InterstitielActivity> loading() {
        return Robolectric.buildActivity(InterstitielActivity.class).create().start().resume();
    }

    private static void closeAndBack(InterstitielActivity ad) {
        new InterstitialStateChangeListener(ad).onStateChanged(event(SASAdView.StateChangeEvent.VIEW_HIDDEN));
        ad.onBackPressed();
    }

    /**
     * Builds a state event with a fixed type, so the listener can be fed any event without an ad
     * view.
     */
    private static SASAdView.StateChangeEvent event(final int type) {
        return new SASAdView.StateChangeEvent() {
            @Override
            public int getType() {
                return type;
            }
        };
    }

    /**
     * Takes the next activity start the application recorded, or null if there is none. Each call
     * consumes one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
