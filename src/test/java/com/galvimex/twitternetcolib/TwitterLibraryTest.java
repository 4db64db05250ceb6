package com.galvimex.twitternetcolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvimex.andrtlv2.twitter.TwitterItemBinder;

import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.bo.TwitterUser;
import com.galvimex.twitternetcolib.request.TimelineRequest;
import com.galvimex.twitternetcolib.request.TwitterReplyRequest;
import com.galvimex.twitternetcolib.request.VerifyTwitterCredentialsRequest;
import com.galvimex.twitternetcolib.ui.TwitterItemViewHelper;
import com.galvimex.twitternetcolib.utils.TwitterSessionStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.galvimex.stubs.TwitterServer;

/** The library's sign-in, signed calls and parsing, against the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterLibraryTest {

    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The consumer pair comes from the app's string resources, so requests the library signs
        // with the same strings are accepted; one test starts the server again with a different
        // pair.
        TwitterServer.start(context.getString(StringRes.consumerKeyString),
                context.getString(StringRes.consumerSecretString));
    }

    @After
    public void stopServer() {
        TwitterServer.stop();
    }

    /**
     * Polls for up to 200 rounds of idle plus a 25 ms sleep, about five seconds. It returns the
     * first value that is neither null nor Boolean.FALSE, so one helper serves both values such as
     * a URL and conditions such as isFinishing.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Plays the user's part of the OAuth flow: it waits for the authorize URL, answers it directly
     * with a screen name, and hands the resulting callback URL back to the WebView's client. Any
     * failure along the way fails the test.
     */
    private void signIn(String screenName) throws Exception {
        final TwitterConnexionActivity activity =
                Robolectric.buildActivity(TwitterConnexionActivity.class).setup().get();
        final WebView webView = (WebView) activity.findViewById(IdRes.webViewId);
        final ShadowWebView shadow = shadowOf(webView);
        // The last loaded URL stays null until the activity has obtained a request token and
        // loaded the authorize page, so await polls it.
        final String authorize = await(() -> shadow.getLastLoadedUrl());
        // The user names the account on the authorize page, which sends the browser to the callback.
        final HttpURLConnection page = (HttpURLConnection) new URL(authorize + "&screen_name=" + screenName)
                .openConnection();
        // Redirects are not followed, so the callback URL can be read from the Location header
        // instead of being fetched.
        page.setInstanceFollowRedirects(false);
        final String callback = page.getHeaderField("Location");
        // The callback itself is the assertion message, so a wrong scheme is shown in the failure.
        assertTrue(callback, callback.startsWith(TwitterUtils.getCallbackScheme(activity) + "://"));
        // Passing the callback to shouldOverrideUrlLoading does what the WebView would do on the
        // redirect, letting the activity pick up the verifier and finish.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        await(() -> activity.isFinishing());
        assertEquals(TwitterConnexionActivity.RESULT_CONNECTED, shadowOf(activity).getResultCode());
    }

    @Test
    public void signInGivesATokenThatSignsTheAccountsCalls() throws Exception {
        signIn("supporter");
        // isAuthenticated reads the stored token from the default shared preferences, where
        // sign-in left it.
        assertTrue(TwitterUtils.isAuthenticated(android.preference.PreferenceManager.getDefaultSharedPreferences(context)));
        final TwitterUser user = new VerifyTwitterCredentialsRequest(context).execute(new Bundle()).getParcelable("result");
        assertEquals("supporter", user.screenName);
        assertEquals(3, user.friendsCount);

        // A token the server never gave (or a call it can't check) is a failure, not a user.
        TwitterSessionStore.save(context, "1-forged", TwitterSessionStore.getOAuthTokenSecret(context), null);
        // The forged token keeps the real secret, so only the token is wrong. The request then
        // gives a null bundle instead of a user.
        assertNull(new VerifyTwitterCredentialsRequest(context).execute(new Bundle()));
    }

    @Test
    public void signInWithNoRequestTokenTellsTheCallerItIsNotConnected() throws Exception {
        // a server that refuses the app's consumer
        TwitterServer.start("another-app", "its-secret");
        // With the app's consumer refused, no request token can be obtained, so the activity
        // finishes without loading any authorize page.
        final TwitterConnexionActivity activity =
                Robolectric.buildActivity(TwitterConnexionActivity.class).setup().get();
        await(() -> activity.isFinishing());
        assertEquals(TwitterConnexionActivity.RESULT_NOT_CONNECTED, shadowOf(activity).getResultCode());
    }

    @Test
    public void postedTweetsAndListsParseWithTheirLinks() throws Exception {
        signIn("supporter");
        // A signed form POST: text with a link, in reply to a tweet.
        final Bundle list = new Bundle();
        // The list owner and slug come from the app's string resources, the same keys
        // TimelineRequest reads from the bundle.
        list.putString("TWITTER_LIST_OWNER_NAME", context.getString(com.galvimex.rtlfoot.R.string.twitter_hsv));
        list.putString("TWITTER_LIST_SLUG", context.getString(com.galvimex.rtlfoot.R.string.twitter_list_clubs_et_joueurs));
        final ArrayList<TwitterUpdate> clubs = new TimelineRequest(context).execute(list).getParcelableArrayList("result");
        final TwitterUpdate photo = clubs.get(0);
        assertEquals("as_demo", photo.user.screenName);
        assertTrue(photo.mediaEntities.get(0).isPhoto());
        // In this tweet, the photo's URL comes before the plain link's URL in the raw text; the
        // span test relies on that order.
        assertTrue(photo.text.indexOf(photo.mediaEntities.get(0).url) < photo.text.indexOf(photo.urlEntities.get(0).url));
        // Parsed text keeps the HTML entity; it becomes a plain "&" only when the tweet is bound
        // to a view.
        assertTrue(photo.text.contains("&amp;"));

        final Bundle reply = BundleFactory.createTextIdBundle("Allez ! http://www.newsportal.example/match/direct", photo.id);
        final TwitterUpdate sent = new TwitterReplyRequest(context).execute(reply).getParcelable("result");
        assertEquals("www.newsportal.example/ma\u2026", sent.urlEntities.get(0).displayUrl);
        assertEquals("http://www.newsportal.example/match/direct", sent.urlEntities.get(0).expandedUrl);

        final ArrayList<TwitterUpdate> home = new TimelineRequest(context).execute(new Bundle()).getParcelableArrayList("result");
        // The reply just posted comes first in the home timeline, so the timeline is ordered
        // newest first.
        assertEquals(sent.id, home.get(0).id);
        // The third item from the end is a retweet; its author is read from retweetedStatus rather
        // than from the retweeting user.
        final TwitterUpdate retweet = home.get(home.size() - 3);
        assertEquals("fc_exemple", retweet.retweetedStatus.user.screenName);
        assertTrue(home.get(0).createdAt >= retweet.createdAt);
    }

    @Test
    public void linksAfterAPhotoLinkGetTheirOwnSpans() throws Exception {
        final Bundle list = new Bundle();
        list.putString("TWITTER_LIST_OWNER_NAME", context.getString(com.galvimex.rtlfoot.R.string.twitter_hsv));
        list.putString("TWITTER_LIST_SLUG", context.getString(com.galvimex.rtlfoot.R.string.twitter_list_clubs_et_joueurs));
        final ArrayList<TwitterUpdate> clubs = new TimelineRequest(context).execute(list).getParcelableArrayList("result");
        final TwitterUpdate tweet = clubs.get(0);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View view = LayoutInflater.from(activity).inflate(com.galvimex.rtlfoot.R.layout.twitter_details, null);
        // The click handler does nothing because only the built text and its spans are checked.
        TwitterItemBinder.bind(tweet, activity, view, (webView, url) -> { }, true);

        final Spanned text = (Spanned) ((TextView) view.findViewById(com.galvimex.rtlfoot.R.id.text)).getText();
        final String photo = tweet.mediaEntities.get(0).displayUrl;
        final String link = tweet.urlEntities.get(0).displayUrl;
        // Each URL in the text is replaced by its display form, and "&amp;" is shown as "&".
        assertEquals("La compo du soir " + photo + " & l'avant-match : " + link, text.toString());
        final TwitterItemViewHelper.UrlClickSpan[] spans = text.getSpans(0, text.length(), TwitterItemViewHelper.UrlClickSpan.class);
        // Exactly two spans means one per entity, with none left on the raw URLs.
        assertEquals(2, spans.length);
        for (TwitterItemViewHelper.UrlClickSpan span : spans) {
            final String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            // The span that is a MediaClickSpan must cover the photo's display URL, and the other
            // span the link's.
            assertEquals(span instanceof TwitterItemViewHelper.MediaClickSpan ? photo : link, covered);
        }
    }
}
