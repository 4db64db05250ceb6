/*
 * Drives the app from a cold launch through AppHost and checks the screen order: splash, then the
 * interstitial, then Home, whose header shows the feed's first news item. SportsFeedServer is
 * started before launch so that Home has data to show.
 */
package com.galvimex.andrtlv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galvimex.andrtlv2.activities.HomeActivity;
import com.galvimex.andrtlv2.activities.InterstitielActivity;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenInterstitialThenHomeWithTheNewsOfTheFeed() throws Exception {
        SportsFeedServer.start();
        final AppHost host = new AppHost();
        assertTrue(host.launch() instanceof SplashActivity);
        // runFor returns null when no activity started in that time, so 1.5 s with nothing started
        // shows the splash is still up. The next 0.5 s crosses the 1.7 s mark.
        assertNull("the splash stays 1.7 s", host.runFor(1500));
        assertTrue(host.runFor(500) instanceof InterstitielActivity);
        final Activity home = host.runFor(1000);
        assertTrue("no ad: Home at once", home instanceof HomeActivity);
        // Three more seconds with no new activity shows Home was not started a second time.
        assertNull("Home starts once", host.runFor(3000));

        final TextView header = (TextView) home.findViewById(R.id.switcher).findViewById(R.id.title);
        assertEquals("Paris mène face à Marseille à l'heure de jeu", header.getText().toString());
    }
}
