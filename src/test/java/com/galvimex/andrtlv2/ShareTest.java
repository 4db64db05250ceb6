/*
 * Runs Robolectric tests that drive the app through AppHost from launch. Each test starts the stub
 * servers it needs and opens a side-menu entry. It then clicks share controls and checks the
 * result: the intents the app starts, taken from the shadow application's started-activity queue;
 * the Facebook feed stub; or tweets read back from a stub Twitter server. Other tests check that
 * the podcast bar is gone when nothing plays and sits just above each screen's content while a
 * podcast plays.
 */
package com.galvimex.andrtlv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.activities.CreditsActivity;
import com.galvimex.andrtlv2.activities.CustomShareActivity;
import com.galvimex.andrtlv2.adapters.NewsAdapter;
import com.galvimex.andrtlv2.model.NewsMedia;
import com.galvimex.andrtlv2.views.CustomPodCastController;
import com.galvimex.libs.netcosharelib.activity.TwitterActivity;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;
import com.galvimex.stubs.TwitterServer;
import com.galvimex.twitternetcolib.TwitterUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The share screen, the podcast bar's share and the credits, from the start. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * STORE is the app's store page; PROMO is the recommendation text that both the mail share and
     * the Twitter app share carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.galvimex.rtlfoot";
    private static final String PROMO = "Je vous recommande l'application RTL Foot : " + STORE;

    /**
     * JUnit makes a new test instance per test method, so each test drives its own host.
     */
    private final AppHost host = new AppHost();

    /**
     * Launches the app, lets startup settle for up to 2000 ms, then taps the named menu entry and
     * returns the activity that entry opens.
     */
    private Activity open(String menu) throws Exception {
        SportsFeedServer.start();
        host.launch();
        host.runUntilSettled(2000);
        return host.tapMenuItem(menu);
    }

    /**
     * Clicks a view of the shown activity and returns the next activity intent the application
     * recorded, or null if none was started.
     */
    private Intent click(int id) {
        host.shown().findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void facebookSignsInThenPostsTheApp() throws Exception {
        // The feed list is static, so it is cleared first to count only this test's post.
        Facebook.feed.clear();
        assertTrue(open("Partager") instanceof CustomShareActivity);
        host.shown().findViewById(R.id.login_facebook).performClick();
        host.runForResult();

        // Exactly one post must reach the feed, carrying the app's name, store link and logo.
        assertEquals(1, Facebook.feed.size());
        final Bundle post = Facebook.feed.get(0);
        assertEquals("feed", post.getString("action"));
        assertEquals("RTL Foot", post.getString("name"));
        assertEquals(STORE, post.getString("link"));
        assertEquals("http://www.studio.example/logo.png", post.getString("picture"));
    }

    @Test
    public void mailsAndOpensTheStoreAndSitePages() throws Exception {
        open("Partager");
        // its container holds the podcast bar, gone with no podcast, over the share list
        final View bar = ((NetcoDataActivity) host.shown()).getCustomMediaController();
        assertEquals(R.id.contener, ((View) bar.getParent()).getId());
        assertEquals(View.GONE, bar.getVisibility());
        // With the bar gone, the content starts at the very top, at 0.
        assertEquals(0, AppHost.contentTop(host.shown()));
        // The bug report goes through a chooser that wraps a send intent addressed to support.
        Intent chooser = click(R.id.bar_report_bug);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choisir une application", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"webmaster@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Signaler un bug de l'application RTL Foot", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The mail share also goes through a chooser; the send intent inside it carries the promo
        // text.
        mail = click(R.id.bar_mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("RTL Foot", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(PROMO, mail.getStringExtra(Intent.EXTRA_TEXT));

        // The store, developer-page and website entries each start a view intent with their own
        // address.
        assertEquals(Uri.parse(STORE), click(R.id.bar_tag_app).getData());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"),
                click(R.id.bar_other_apps).getData());
        assertEquals(Uri.parse("http://www.studio.example/"), click(R.id.bar_visite_our_site).getData());
    }

    /** Without the Twitter app, the share signs in on Twitter's page and tweets the app. */
    @Test
    public void twitterWithoutItsAppSignsInAndTweets() throws Exception {
        // Starts the stub Twitter server with the consumer credentials that sign the timeline read
        // further down.
        TwitterServer.start("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        open("Partager");
        host.shown().findViewById(R.id.bar_twitter).performClick();
        // Without the Twitter app installed, the click opens the in-app sign-in screen.
        assertTrue(host.runFor(500) instanceof TwitterActivity);

        // the browser: the user names the account on the authorize page, which goes back to the app
        final Intent browser = host.runUntilSent(10000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Appending screen_name makes the choice a user would make. Redirects are not followed, so
        // the 302's Location, the app's callback, can be handed back as a browser would.
        final HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString() + "&screen_name=fan").openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Delivering the callback must bring back the share screen.
        host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        assertTrue(host.runFor(500) instanceof CustomShareActivity);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.shown());
        String timeline = "";
        // Polls for up to 100 rounds of 100 ms. Once the app has stored its access token, the test
        // reads the home timeline with that same token, and stops when the timeline holds the
        // store link.
        for (int i = 0; i < 100 && !timeline.contains(STORE); i++) {
            host.runFor(100);
            // The token appears only after sign-in completes; until then nothing is read.
            if (prefs.getString("share_oauth_token", null) != null) {
                final CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
                consumer.setTokenWithSecret(prefs.getString("share_oauth_token", null), prefs.getString("share_oauth_token_secret", null));
                timeline = EntityUtils.toString(TwitterUtils.executeGet(consumer,
                        host.shown().getString(R.string.twitter_api_url) + "statuses/home_timeline.json").getEntity());
            }
        }
        // the server shortens the link, as Twitter does
        final JSONObject tweet = new JSONArray(timeline).getJSONObject(0);
        // The tweet text ends in the shortened link, while its url entity keeps the full store
        // address.
        assertTrue(tweet.getString("text").startsWith("Je vous recommande l'application RTL Foot : http://t.co/"));
        assertEquals(STORE, tweet.getJSONObject("entities").getJSONArray("urls").getJSONObject(0).getString("expanded_url"));
    }

    /** A redirect from Twitter's page that reaches a new process, with no sign-in under way, is a plain start. */
    @Test
    public void twitterRedirectInAFreshProcessOpensTheSignInScreen() throws Exception {
        ReflectionHelpers.setStaticField(TwitterActivity.class, "twitterOauthCallback", null); // as in a new process
        open("Partager");
        // Builds a callback URL with an arbitrary token and verifier.
        final Uri redirect = Uri.parse(host.shown().getString(R.string.share_twitter_oauth_callback) + "?oauth_token=t&oauth_verifier=v");
        assertTrue(host.deliver(new Intent(Intent.ACTION_VIEW, redirect)) instanceof TwitterActivity);
    }

    @Test
    public void twitterAppGetsTheAppWithItsStoreLink() throws Exception {
        final PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Installing a package under the Twitter app's name makes the share go straight to that
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        open("Partager");
        final Intent tweet = click(R.id.bar_twitter);
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        // The intent names the app's post activity explicitly and carries the promo text.
        assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
        assertEquals(PROMO, tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void podcastBarSharesThePodcastWithItsStoreLink() throws Exception {
        // Every media source reports 60000 ms of duration and 0 ms of preparation delay, so
        // playback starts without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SportsFeedServer.start();
        host.launch();
        final Activity home = host.runUntilSettled(2000);
        final ExpandableListView list = AppHost.find(home.findViewById(R.id.list), ExpandableListView.class);
        // News loads asynchronously, so the test waits up to 50 rounds of 100 ms for groups to
        // appear.
        for (int i = 0; i < 50 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            host.runFor(100);
        }
        final NewsAdapter adapter = (NewsAdapter) list.getExpandableListAdapter();
        // The first group with at least one child supplies the podcast; the loop relies on such a
        // group existing.
        int group = 0;
        while (adapter.getChildrenCount(group) == 0) {
            group++;
        }
        final NewsMedia media = adapter.getMedia(group, 0);
        list.expandGroup(group);
        // The flat position of child 0 is only valid after expandGroup; clicking it as a tap would
        // starts the podcast.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        final CustomPodCastController bar = (CustomPodCastController) ((NetcoDataActivity) home).getCustomMediaController();
        // Waits up to 5 s for the bar to show the player.
        for (int i = 0; i < 50 && !bar.isMediaPlayerShowing; i++) {
            host.runFor(100);
        }

        // The bar's share sends the podcast's title as subject, and a text with its mp3 link
        // followed by the store link.
        final Intent share = click(R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Le débrief de Rennes-Lyon", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Écoutez ce podcast : " + media.mp3Url + "\nTéléchargez l'application : " + STORE,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // each screen's first line lies below the playing podcast's bar
        for (String menu : new String[] { "Actualités/Ligue 1", "Live", "Résultats/Ligue 1", "Crédits", "Partager" }) {
            // Each entry opens its screen, and 1000 ms lets that screen lay out before it is
            // measured.
            host.tapMenuItem(menu);
            host.runFor(1000);
            final View shown = ((NetcoDataActivity) host.shown()).getCustomMediaController();
            assertTrue(menu, shown.isShown() && shown.getBottom() > 0);
            // The bar's bottom must equal the top of the content, so the bar covers none of it.
            assertEquals(menu, shown.getBottom(), AppHost.contentTop(host.shown()));
        }
    }

    @Test
    public void creditsShowTheCreditsPage() throws Exception {
        assertTrue(open("Crédits") instanceof CreditsActivity);
        // The first TextView inside the container holds the credits text.
        final TextView text = AppHost.find(host.shown().findViewById(R.id.contener), TextView.class);
        assertEquals(host.shown().getString(R.string.credits_text), text.getText().toString());
    }
}
