/*
 * Exercises the Twitter screen through AppHost. Each test starts from Home, opens Twitter from the
 * menu, and then works the three pager pages, the sign-in web view, the details screen and the
 * post dialogs, against the servers started in openTwitter. The helpers poll with until, reach a
 * page's fragment by the pager's fragment tag, and read views by id. authorize completes sign-in
 * without a browser: it asks the authorize URL for its redirect and hands that callback to the web
 * view's client. Reload periods are checked by advancing the main looper's clock with idleFor.
 */
package com.galvimex.andrtlv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andrtlv2.activities.TwitterActivity;
import com.galvimex.andrtlv2.activities.TwitterDetailsActivity;
import com.galvimex.andrtlv2.adapters.TwitterUpdatesAdapter;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;
import com.galvimex.stubs.TwitterServer;
import com.galvimex.twitternetcolib.IdRes;
import com.galvimex.twitternetcolib.StringRes;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.utils.TwitterSessionStore;
import com.galvimex.twitternetcolib.TwitterConnexionActivity;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Supplier;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The Twitter screen's jobs, from the start, against the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh host and a fresh
     * launch.
     */
    private final AppHost host = new AppHost();
    /**
     * Set in openTwitter. Helpers look up its views, and sign-in and Back are checked to return to
     * this same object.
     */
    private Activity twitter;

    @Before
    public void openTwitter() throws Exception {
        SportsFeedServer.start();
        // The server is started with the consumer key and secret read from the library's string
        // resources of the running application.
        TwitterServer.start(RuntimeEnvironment.getApplication().getString(StringRes.consumerKeyString),
                RuntimeEnvironment.getApplication().getString(StringRes.consumerSecretString));
        host.launch();
        // Runs the start sequence for up to 3 s before the menu is tapped.
        host.runUntilSettled(3000);
        twitter = host.tapMenuItem("Twitter");
        assertTrue(twitter instanceof TwitterActivity);
        // Gives the timelines 2 s to start loading before any test body runs.
        host.runFor(2000);
    }

    @After
    public void stopServers() {
        // Only the Twitter server is stopped; each test starts SportsFeedServer again itself.
        TwitterServer.stop();
    }

    /**
     * Polls up to 100 times and runs the app 100 ms between tries, so it waits about 10 s at most.
     * A result counts as ready when it is non-null and not Boolean.FALSE, so one helper serves
     * both boolean conditions and lookups that return the found object. On timeout it fails the
     * test.
     */
    private <T> T until(Supplier<T> value) {
        for (int i = 0; i < 100; i++) {
            final T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            host.runFor(100);
        }
        throw new AssertionError("timed out");
    }

    private ViewPager pager() {
        return (ViewPager) twitter.findViewById(R.id.twitterViewPager);
    }

    /**
     * Selecting the page first makes the pager create its fragment. FragmentPagerAdapter tags each
     * fragment with the pager id and position, so page 2 is found under android:switcher:<pager
     * id>:2.
     */
    private View page(int position) {
        pager().setCurrentItem(position);
        host.runFor(500);
        return ((FragmentActivity) twitter).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.twitterViewPager + ":" + position).getView();
    }

    private ListView list(int position) {
        return (ListView) page(position).findViewById(R.id.list);
    }

    private static TwitterUpdatesAdapter adapter(ListView list) {
        return (TwitterUpdatesAdapter) list.getAdapter();
    }

    /** The text of the first tweet a list holds, or null. */
    private static String firstText(ListView list) {
        // When the list has no first item this returns null, so until keeps waiting.
        final TwitterUpdate first = adapter(list).getItem(0);
        return first != null ? first.text : null;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first row of page 0 once the list shows it; a tap on it opens its details. */
    private Activity tapFirstTweet() {
        final ListView list = list(0);
        // Waits until at least two rows are laid out, clicks row 0, and returns the activity the
        // host reports as started within 1 s.
        until(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return host.runFor(1000);
    }

    /**
     * On the sign-in screen: the authorize page, where the user names the account (or, with null,
     * denies the app), then back on the Twitter screen.
     */
    private void authorize(Activity connexion, String screenName) throws Exception {
        assertTrue(connexion instanceof TwitterConnexionActivity);
        final WebView web = (WebView) connexion.findViewById(IdRes.webViewId);
        final ShadowWebView browser = shadowOf(web);
        // Waits until the sign-in screen has loaded the authorize page; that URL carries the
        // oauth_token.
        final String authorize = until(browser::getLastLoadedUrl);
        // The default callback is a denial: the callback scheme, "://", the suffix, then
        // "?denied=" with the token taken from the authorize URL.
        String callback = TwitterUtils.getCallbackScheme(connexion) + "://" + connexion.getString(StringRes.callbackSuffixString)
                + "?denied=" + Uri.parse(authorize).getQueryParameter("oauth_token");
        if (screenName != null) {
            // With a screen_name and redirects turned off, the Location header of the response
            // becomes the callback and replaces the denial.
            final HttpURLConnection form = (HttpURLConnection) new URL(authorize + "&screen_name=" + screenName).openConnection();
            form.setInstanceFollowRedirects(false);
            callback = form.getHeaderField("Location");
        }
        // Handing the callback to the web view's client stands in for a browser redirect. The
        // sign-in screen must then finish and give control back to the same Twitter activity
        // within 5 s.
        browser.getWebViewClient().shouldOverrideUrlLoading(web, callback);
        assertSame(twitter, host.returnWhenFinished(5000));
    }

    private void signIn(Activity connexion, String screenName) throws Exception {
        authorize(connexion, screenName);
        // Sign-in counts as done once the header shows "@" plus the screen name, for example
        // @supporter.
        until(() -> text(twitter, R.id.twitter_screen_name).equals("@" + screenName));
    }

    @Test
    public void threeTimelinesWithTheirTitlesReloadOnTheirPeriodAndOnRefresh() {
        // Three pages, in this order: journalists, clubs and players, and the user's own feed.
        assertEquals(3, pager().getAdapter().getCount());
        final ListView journalists = list(0);
        assertEquals("Les journalistes", text(twitter, R.id.indicator_text));
        final View first = until(() -> journalists.getChildAt(0));
        assertEquals("Jean Dupont", text(first, R.id.title));
        assertEquals("@jdupont_foot", text(first, R.id.account));
        assertEquals("10m", text(first, R.id.time));
        final View retweet = journalists.getChildAt(1);
        assertEquals("Retweeté par Marie Martin", text(retweet, R.id.retweeted_by));
        assertEquals(View.VISIBLE, retweet.findViewById(R.id.media_image).getVisibility());
        // getView builds row 2 directly, so its text is checked even if the list has not laid that
        // row out. The link appears shortened, with an ellipsis.
        assertEquals("Mercato : le point sur les rumeurs du jour www.newsportal.example/me\u2026 #mercato",
                text(adapter(journalists).getView(2, null, journalists), R.id.text));

        // Signed out: every 120 s, and at once on Refresh.
        final TwitterUpdate shown = adapter(journalists).getItem(0);
        // 100 s is short of the 120 s signed-out period, so the first item must still be the very
        // same object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        host.runFor(1000);
        assertSame(shown, adapter(journalists).getItem(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The 20 s more reach the period. The reload replaces the item object, but the id stays
        // the same.
        final TwitterUpdate reloaded = until(() -> adapter(journalists).getItem(0) != shown ? adapter(journalists).getItem(0) : null);
        assertEquals(shown.id, reloaded.id);
        host.tapOptionsItem(R.id.menu_refresh);
        // Refresh reloads at once and again replaces the first item object.
        until(() -> adapter(journalists).getItem(0) != reloaded);

        final ListView clubs = list(1);
        assertEquals("Clubs et joueurs", text(twitter, R.id.indicator_text));
        assertEquals("@as_demo", text(until(() -> clubs.getChildAt(0)), R.id.account));
        final View mine = page(2);
        assertEquals("Mon fil", text(twitter, R.id.indicator_text));
        assertEquals("Mon fil Twitter", text(mine, R.id.title));
        // While signed out, the own-feed page shows its connect button.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_connect).getVisibility());
    }

    @Test
    public void starAndRetweetInTheDetailsChangeTheTweetOnTheServerAndInTheList() throws Exception {
        // The connect menu item opens the sign-in screen, and signIn completes it as supporter.
        signIn(host.tapOptionsItem(R.id.menu_connect_tweet), "supporter");
        final Activity details = tapFirstTweet();
        assertTrue(details instanceof TwitterDetailsActivity);
        assertEquals("JEAN DUPONT", text(details, R.id.title));
        assertEquals("Coup d'envoi à 21h, suivez le match en direct avec nous", text(details, R.id.text));
        final Checkable star = (Checkable) details.findViewById(R.id.star_btn);
        final Checkable retweet = (Checkable) details.findViewById(R.id.retweet_btn);
        ((View) star).performClick();
        ((View) retweet).performClick();
        // Polls until both buttons read as checked, because they do not turn on at the click
        // itself.
        until(() -> star.isChecked() && retweet.isChecked());

        assertSame(twitter, host.pressBack());
        final TwitterUpdatesAdapter journalists = adapter(list(0));
        // Back on the list, the same item objects already show favorited and retweeted, before any
        // reload.
        assertTrue(journalists.getItem(0).favorited && journalists.getItem(0).retweeted);
        // The server's own answer, on the next load.
        final TwitterUpdate before = journalists.getItem(0);
        host.tapOptionsItem(R.id.menu_refresh);
        final TwitterUpdate reloaded = until(() -> journalists.getItem(0) != before ? journalists.getItem(0) : null);
        // The reloaded item is the server's own answer, so its flags show the change reached the
        // server. A retweet is read through isRetweetedByUser here.
        assertTrue(reloaded.favorited && reloaded.isRetweetedByUser());
    }

    @Test
    public void connectSignsInShowsTheNameAndThePostBarAndAccountsSwitchOrRemove() throws Exception {
        signIn(host.tapOptionsItem(R.id.menu_connect_tweet), "supporter");
        assertEquals(View.VISIBLE, twitter.findViewById(R.id.post_tweet_container).getVisibility());
        // After sign-in the pager is on page 2, the user's own feed.
        assertEquals(2, pager().getCurrentItem());
        final View mine = page(2);
        assertEquals(View.GONE, mine.findViewById(R.id.btn_connect).getVisibility());
        final ListView feed = (ListView) mine.findViewById(R.id.list);
        assertEquals("@jdupont_foot", text(until(() -> feed.getChildAt(0)), R.id.account));

        // A second account, added from the accounts list.
        host.tapOptionsItem(R.id.menu_username);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button opens a new sign-in screen within 500 ms, and signIn
        // completes it as fan2.
        signIn(host.runFor(500), "fan2");
        host.tapOptionsItem(R.id.menu_username);
        final ShadowAlertDialog accounts = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // The accounts list puts the account added last first: fan2 before supporter.
        assertEquals("@fan2", accounts.getItems()[0].toString());
        assertEquals("@supporter", accounts.getItems()[1].toString());
        // Picking item 1 switches back to supporter.
        accounts.clickOnItem(1);
        until(() -> text(twitter, R.id.twitter_screen_name).equals("@supporter"));

        host.tapOptionsItem(R.id.menu_username);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button, the page shows its connect button again, its feed is empty
        // and the post bar is hidden.
        until(() -> mine.findViewById(R.id.btn_connect).getVisibility() == View.VISIBLE);
        assertEquals(0, feed.getAdapter().getCount());
        assertEquals(View.GONE, twitter.findViewById(R.id.post_tweet_container).getVisibility());
    }

    @Test
    public void tweetingSignedOutStartsTheSignInAndARefusalIsToldWithoutThePostBar() throws Exception {
        // Tweeting while signed out opens the sign-in screen. Passing null makes authorize send
        // the denial callback.
        authorize(host.tapOptionsItem(R.id.menu_post_tweet), null);
        until(() -> twitter.getString(R.string.sorry_twitter_authentication_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, twitter.findViewById(R.id.post_tweet_container).getVisibility());
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.btn_connect).getVisibility());
    }

    @Test
    public void postBarCountsDownAndPostsToTheFeedAndARepliesToATweet() throws Exception {
        signIn(host.tapOptionsItem(R.id.menu_connect_tweet), "supporter");
        twitter.findViewById(R.id.btn_post_tweet).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final EditText edit = (EditText) dialog.findViewById(R.id.edittext);
        final View send = dialog.findViewById(R.id.btn_send);
        // The counter starts at 140, and send is off while the text is empty.
        assertEquals("140", text(dialog.getWindow().getDecorView(), R.id.symbols_left));
        assertFalse(send.isEnabled());
        // 141 characters show -1 and keep send off. "Allez les bleus !" has 17 characters, so the
        // counter shows 140 - 17 = 123.
        edit.setText(new String(new char[141]).replace('\0', 'a'));
        assertEquals("-1", text(dialog.getWindow().getDecorView(), R.id.symbols_left));
        assertFalse(send.isEnabled());
        edit.setText("Allez les bleus !");
        assertEquals("123", text(dialog.getWindow().getDecorView(), R.id.symbols_left));
        send.performClick();
        host.runFor(1000);
        host.tapOptionsItem(R.id.menu_refresh);
        final ListView feed = list(2);
        // After the send, Refresh and polling on page 2 wait for the posted text to become the own
        // feed's first tweet.
        final TwitterUpdate posted = until(() -> "Allez les bleus !".equals(firstText(feed)) ? adapter(feed).getItem(0) : null);

        // Signed in, the feed reloads every 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        host.runFor(1000);
        assertSame(posted, adapter(feed).getItem(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until(() -> adapter(feed).getItem(0) != posted);

        // A reply, from a tweet's details.
        final Activity details = tapFirstTweet();
        // The tweet replied to is the first of page 0, the same row that tapFirstTweet opened.
        final TwitterUpdate replied = adapter(list(0)).getItem(0);
        details.findViewById(R.id.reply_btn).performClick();
        host.runFor(500);
        final AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        final EditText replyText = (EditText) reply.findViewById(R.id.edittext);
        // The reply box starts with the author's handle and a space, so the appended text follows
        // them.
        assertEquals("@jdupont_foot ", replyText.getText().toString());
        replyText.append("On sera là !");
        reply.findViewById(R.id.btn_send).performClick();
        until(() -> "Tweet envoyé".equals(ShadowToast.getTextOfLatestToast()));
        // Back on the Twitter screen, the timelines reload at once.
        assertSame(twitter, host.pressBack());
        final ListView mine = list(2);
        until(() -> "@jdupont_foot On sera là !".equals(firstText(mine)));
        // The stand-in's own answer: in reply to that tweet.
        final HttpResponse home = TwitterUtils.executeGet(TwitterSessionStore.getConsumer(twitter),
                twitter.getString(R.string.twitter_api_url) + "statuses/home_timeline.json");
        assertEquals(replied.id, new JSONArray(EntityUtils.toString(home.getEntity())).getJSONObject(0)
                .getLong("in_reply_to_status_id"));

        // The menu's Tweeter: the typed text follows the hashtag and its space.
        host.tapOptionsItem(R.id.menu_post_tweet);
        final AlertDialog tweet = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) tweet.findViewById(R.id.edittext)).append("Victoire 2-0");
        tweet.findViewById(R.id.btn_send).performClick();
        host.runFor(1000);
        host.tapOptionsItem(R.id.menu_refresh);
        until(() -> "#RTLFoot Victoire 2-0".equals(firstText(mine)));
    }
}
