/*
 * Twitter screen: a ViewPager of feed pages with a dot indicator and title label, an options menu
 * for refresh, posting, connecting and switching accounts, and a post bar shown once an account is
 * verified. onCreateOptionsMenu checks the saved login, then either shows the cached screen name
 * or queues a VERIFY_TWITTER_CREDS request, whose success writes the user row through the content
 * provider. A ReloadRunnable on mHandler calls refresh() every 60 s when connected and every 120 s
 * otherwise; refresh broadcasts a refresh intent and reschedules itself, and onPause and onResume
 * stop and restart that cycle.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.TwitterPagerAdapter;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.RibbonMenuNavigator;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.AccountListener;
import com.galvimex.twitternetcolib.TwitterConnexionActivity;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.TwitterUser;
import com.galvimex.twitternetcolib.fragments.SendTweetFragment;
import com.galvimex.twitternetcolib.fragments.TwitterMultiAccountFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class TwitterActivity extends NetcoDataActivity implements AccountListener {

    public static final String GA_PAGENAME = "Twitter";
    /**
     * Both request codes are checked in onActivityResult, where a RESULT_FIRST_USER reply to
     * either one triggers accountChanged().
     */
    public static final int REQUEST_CODE_TWITTER = 42;
    public static final int REQUEST_CODE_TWEET_DETAILS = 43;
    /**
     * Prefix put before the screen name shown in the post bar.
     */
    private static final String AROBASE = "@";
    /**
     * Package-private so ReplyCharCounterWatcher can compute the remaining count and the send
     * button state from it.
     */
    static final int TWITTER_MAX_LENGTH = 140;
    /**
     * Delays in milliseconds, chosen by mIsConnected: 60000 ms is one minute, and 120000 ms below
     * is two minutes.
     */
    private static final long RELOAD_FREQUENCY_CONNECTED = 60000;
    private static final long RELOAD_FREQUENCY_NOT_CONNECTED = 120000;
    /**
     * Fragment manager tags for the send-tweet and account-picker dialogs.
     */
    private static final String SEND_TWEET = "SendTweet";
    private static final String MULTI_ACCOUNT = "MULTI_ACCOUNT";
    private CirclePageIndicator mPageIndicator;
    private View mPostTweetContainer;
    private TextView mTwitterNameView;
    /**
     * Set true by onTwitterAuthSuccess or by saved credentials, and false on failed verification
     * or account removal; it is only read to pick the reload delay.
     */
    private boolean mIsConnected = false;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * the reload task runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Lets onResume tell a return from a pause apart from the first resume, which needs no
     * immediate reload.
     */
    private boolean mIsPaused = false;
    protected ViewPager mPager;
    /**
     * These package-private fields are read by the helper listeners in this package; the dialog
     * fields are filled by showReplyTweetDialog and the label by setContentView.
     */
    Dialog mTwitterDialog;
    EditText mEditText;
    TextView mSymbolsLeftView;
    TextView mIndicatorLabel;
    Button mReplyTweetButton;
    /**
     * Each helper keeps a reference to this activity so it can reach the fields above.
     */
    private OnPageChangeListener mSimpleOnPageChangeListener = new IndicatorPageChangeListener(this);
    private Runnable reloadRunnable = new ReloadRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Protected hook so a subclass can inflate a different Twitter menu; by default it adds the
     * connect_twitter items.
     */
    protected void inflateTwitterMenu(final MenuInflater inflater, final Menu menu) {
        inflater.inflate(R.menu.connect_twitter, menu);
    }

    /**
     * Besides building the menu, this is where the login check runs and the first delayed reload
     * is posted.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.refresh_item, menu);
        inflateTwitterMenu(inflater, menu);
        // Login state is read from the default shared preferences through TwitterUtils.
        final boolean authenticated = TwitterUtils.isAuthenticated(PreferenceManager
                .getDefaultSharedPreferences(this));

        if (authenticated) {
            mIsConnected = true;
            // The screen name cached under this key by onRequestFinishedSuccess saves a network
            // check; null or empty falls back to verification.
            final String name =
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .getString("TwitterUsernameNetco", null);
            if (!TextUtils.isEmpty(name)) {
                onTwitterAuthSuccess(name);
            } else {
                // Prefs say logged in but no name is cached, so the server is asked; the answer
                // arrives in onRequestFinishedSuccess or onRequestFinishedError.
                loadRequest(WorkerType.VERIFY_TWITTER_CREDS, null);
            }
        }
        if (mIsConnected) {
            mHandler.postDelayed(reloadRunnable, RELOAD_FREQUENCY_CONNECTED);
        } else {
            mHandler.postDelayed(reloadRunnable, RELOAD_FREQUENCY_NOT_CONNECTED);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a real pause the reload is posted with no delay; its refresh() call then restarts
        // the delayed cycle that onPause cancelled.
        if (mIsPaused) {
            mHandler.post(reloadRunnable);
            mIsPaused = false;
        }
        // A side menu left open is closed on return, since toggle() flips a showing menu shut.
        if (getSlidingMenu().isMenuShowing()) {
            toggle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        // No reload fires while the activity is paused; mIsPaused tells onResume to start the
        // cycle again.
        mHandler.removeCallbacks(reloadRunnable);
    }

    /**
     * Handled ids return true; any other id is passed to the superclass and its answer returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int id = item.getItemId();

        if (id == R.id.menu_refresh) {
            refresh();
        } else if (id == R.id.menu_post_tweet) {
            // Login is read fresh from preferences here rather than from mIsConnected.
            if (TwitterUtils.isAuthenticated(PreferenceManager
                    .getDefaultSharedPreferences(this))) {
                // Display the twitter dialog if user is connected and wants to post a tweet
                SendTweetFragment.newInstance(getString(R.string.twitter_hashtag))
                        .show(getSupportFragmentManager(), SEND_TWEET);
            } else {
                // connect first
                launchConnection();
            }
        } else if (id == R.id.menu_connect_tweet) {
            launchConnection();
        } else if (id == R.id.menu_username) {
            // Account picker dialog; its account changes come back through the AccountListener
            // callbacks below.
            TwitterMultiAccountFragment.newInstance().show(getSupportFragmentManager(),
                    MULTI_ACCOUNT);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Delegates to startAuthentication, whose result returns to onActivityResult with
     * REQUEST_CODE_TWITTER.
     */
    private void launchConnection() {
        startAuthentication();
    }

    /**
     * Broadcasts the refresh action, then reschedules the reload task.
     */
    public void refresh() {
        sendBroadcast(new Intent("com.galvimex.andcanal.RefreshClicked"));
        // Removing first keeps at most one reload pending: a manual refresh 10 s into a 60 s wait
        // cancels that wait and starts a fresh 60 s one.
        mHandler.removeCallbacks(reloadRunnable);
        if (mIsConnected) {
            mHandler.postDelayed(reloadRunnable, RELOAD_FREQUENCY_CONNECTED);
        } else {
            mHandler.postDelayed(reloadRunnable, RELOAD_FREQUENCY_NOT_CONNECTED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER from either request refreshes the account; any other result code,
        // RESULT_OK and RESULT_CANCELED included, is ignored here.
        if ((requestCode == REQUEST_CODE_TWITTER || requestCode == REQUEST_CODE_TWEET_DETAILS)
                && resultCode == RESULT_FIRST_USER) {
            accountChanged();
        }
    }

    @Override
    public void accountChanged() {
        // The target index is the number of child views the pager holds; ViewPager clamps an index
        // past its adapter's count to the last page, and the move is animated.
        mPager.setCurrentItem(mPager.getChildCount(), true);
        sendBroadcast(new Intent("com.galvimex.andcanal.TwitterUserConnected"));
        // Re-verifying makes the cached name, the stored user row and the post bar follow the
        // newly chosen account.
        loadRequest(WorkerType.VERIFY_TWITTER_CREDS, null);
    }

    @Override
    public void accountsRemoved() {
        // Counterpart of the connected broadcast sent in accountChanged.
        sendBroadcast(new Intent("com.galvimex.andcanal.TwitterUserDisconnected"));
        // The post bar goes with the account, and the next rescheduling in refresh() uses the
        // 120 s period.
        mPostTweetContainer.setVisibility(View.GONE);
        mIsConnected = false;
    }

    @Override
    public void startAuthentication() {
        // The connection screen's result comes back to onActivityResult with code 42.
        startActivityForResult(new Intent(this, TwitterConnexionActivity.class), REQUEST_CODE_TWITTER);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_twitter_phone);
        mPager = (ViewPager) findViewById(R.id.twitterViewPager);
        // The adapter gets the support fragment manager, so the pages are fragments.
        mPager.setAdapter(new TwitterPagerAdapter(getSupportFragmentManager(), this));
        mIndicatorLabel = (TextView) findViewById(R.id.indicator_text);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewPager(mPager);
        // The listener goes on the indicator, not the pager: setViewPager makes the indicator the
        // pager's listener, and the indicator relays page events on to this one.
        mPageIndicator.setOnPageChangeListener(mSimpleOnPageChangeListener);

        // Kept so onTwitterAuthSuccess can show the post bar and accountsRemoved can hide it.
        mPostTweetContainer = findViewById(R.id.post_tweet_container);
        setButtonLiveEnabled(true);
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return GA_PAGENAME;
    }

    @Override
    public long getRibbonMenuId() {
        return R.id.ribbon_menu_twitter;
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType type, Bundle resultData) {
        // Only VERIFY_TWITTER_CREDS is handled here; every other request type goes to the
        // superclass.
        switch (type) {
            case VERIFY_TWITTER_CREDS:
                // A null user under "result" means the check gave no account, so the failure path
                // runs.
                TwitterUser twitterUser = resultData.getParcelable("result");

                if (twitterUser != null) {
                    // commit() writes synchronously, so the next onCreateOptionsMenu finds the
                    // name and skips verification.
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putString("TwitterUsernameNetco", twitterUser.screenName).commit();
                    // The session's token and secret are stored in the same row as the profile
                    // fields.
                    final String twitterOAuthToken =
                            com.galvimex.twitternetcolib.utils.TwitterSessionStore.getOAuthToken(this);
                    final String twitterOAuthTokenSecret =
                            com.galvimex.twitternetcolib.utils.TwitterSessionStore.getOAuthTokenSecret(this);

                    final Uri uri = com.galvimex.twitternetcolib.db.TwitterProvider.getContentUri(this, "TwitterUser");

                    // Keys are the column names of the TwitterUser table behind this content Uri.
                    final ContentValues values = new ContentValues();
                    values.put("location", twitterUser.location);
                    values.put("default_profile", twitterUser.defaultProfile);
                    values.put("statuses_count", twitterUser.statusesCount);
                    values.put("profile_background_tile", twitterUser.profileBackgroundTile);
                    values.put("lang", twitterUser.lang);
                    values.put("profile_link_color", twitterUser.profileLinkColor);
                    values.put("id", twitterUser.id);
                    values.put("following", twitterUser.following);
                    values.put("favourites_count", twitterUser.favouritesCount);
                    values.put("protected", twitterUser.isProtected);
                    values.put("profile_text_color", twitterUser.profileTextColor);
                    values.put("contributors_enabled", twitterUser.contributorsEnabled);
                    values.put("verified", twitterUser.verified);
                    values.put("description", twitterUser.description);
                    values.put("name", twitterUser.name);
                    values.put("profile_sidebar_border_color", twitterUser.profileSidebarBorderColor);
                    values.put("profile_background_color", twitterUser.profileBackgroundColor);
                    values.put("created_at", twitterUser.createdAt);
                    values.put("default_profile_image", twitterUser.defaultProfileImage);
                    values.put("followers_count", twitterUser.followersCount);
                    values.put("profile_image_url_https",
                            twitterUser.profileImageUrlHttps);
                    values.put("geo_enabled", twitterUser.geoEnabled);
                    values.put("profile_background_image_url",
                            twitterUser.profileBackgroundImageUrl);
                    values.put("profile_background_image_url_https",
                            twitterUser.profileBackgroundImageUrlHttps);
                    values.put("follow_request_sent", twitterUser.followRequestSent);
                    values.put("url", twitterUser.url);
                    values.put("utc_offset", twitterUser.utcOffset);
                    values.put("time_zone", twitterUser.timeZone);
                    values.put("notifications", twitterUser.notifications);
                    values.put("profile_use_background_image",
                            twitterUser.profileUseBackgroundImage);
                    values.put("friends_count", twitterUser.friendsCount);
                    values.put("profile_sidebar_fill_color",
                            twitterUser.profileSidebarFillColor);
                    values.put("friends_count", twitterUser.friendsCount);
                    values.put("profile_sidebar_fill_color",
                            twitterUser.profileSidebarFillColor);
                    values.put("screen_name", twitterUser.screenName);
                    values.put("id_str", twitterUser.idStr);
                    values.put("profile_image_url", twitterUser.profileImageUrl);
                    values.put("show_all_inline_media", twitterUser.showAllInlineMedia);
                    values.put("is_translator", twitterUser.isTranslator);
                    values.put("listed_count", twitterUser.listedCount);

                    values.put("TWITTERUSER_OAUTH_TOKEN", twitterOAuthToken);
                    values.put("TWITTERUSER_OAUTH_TOKEN_SECRET", twitterOAuthTokenSecret);

                    // One clause matching the row by user id serves both the lookup and the
                    // update, making this an insert-or-update.
                    final String where = "id = '"
                            + twitterUser.id + "'";

                    // Verify if the user is already in the DB
                    final Cursor cursor = getContentResolver().query(uri,
                            com.galvimex.twitternetcolib.db.TwitterUserTable.PROJECTION, where, null, null);

                    // A null cursor is treated like no match, so the row is inserted.
                    if (cursor == null || cursor.getCount() == 0) {
                        getContentResolver().insert(uri, values);
                    } else {
                        getContentResolver().update(uri, values, where, null);
                    }

                    // The cursor is only used for its count and is closed once the write is done.
                    if (cursor != null) {
                        cursor.close();
                    }


                    // The post bar is shown only after the user row has been written.
                    onTwitterAuthSuccess(twitterUser.screenName);

                } else {
                    // Twitter authentication failed
                    onTwitterAuthFailed();
                }
                break;
            default:
                super.onRequestFinishedSuccess(type, resultData);
        }
    }

    private void onTwitterAuthSuccess(String name) {
        ((TextView) findViewById(R.id.twitter_screen_name)).setText(AROBASE + name);
        mPostTweetContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_post_tweet)
                .setOnClickListener(new ShowReplyDialogClickListener(this));
        mIsConnected = true;
    }

    /**
     * Only shows a toast and clears the flag, so later reloads use the 120 s delay; the post bar
     * is not hidden here.
     */
    private void onTwitterAuthFailed() {
        Toast.makeText(this, R.string.sorry_twitter_authentication_failed, Toast.LENGTH_LONG)
                .show();
        mIsConnected = false;
    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle resultData) {
        // A failed credential check counts as an authentication failure; errors from other
        // requests are ignored.
        switch (type) {

            case VERIFY_TWITTER_CREDS:
                onTwitterAuthFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean SlidingMenuItemClick(int position) {
        // Side menu clicks go to RibbonMenuNavigator with this activity and the tapped position.
        return RibbonMenuNavigator.handleRibbonMenuClick(this, position);
    }

    public int getAdIdentifier() {
        return 911;
    }

    /**
     * Builds a new dialog on every call and reassigns the fields that ReplyDialogClickListener and
     * ReplyCharCounterWatcher read.
     */
    final void showReplyTweetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View reply = LayoutInflater.from(this).inflate(R.layout.reply_tweet, null, false);
        ReplyDialogClickListener clickListener = new ReplyDialogClickListener(this);
        mSymbolsLeftView = (TextView) reply.findViewById(R.id.symbols_left);
        mReplyTweetButton = (Button) reply.findViewById(R.id.btn_send);
        mReplyTweetButton.setOnClickListener(clickListener);
        final Button cancel = (Button) reply.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(clickListener);
        mEditText = (EditText) reply.findViewById(R.id.edittext);
        mEditText.addTextChangedListener(mTextWatcher);
        // The watcher is already attached, so this call runs it once: an empty text shows 140 and
        // leaves send disabled, since 140 is not below 140.
        mEditText.setText("");
        builder.setView(reply);
        mTwitterDialog = builder.create();
        mTwitterDialog.show();
    }

    /**
     * Declared after its use, but field initializers run at construction, before
     * showReplyTweetDialog can be called, so it is never null there.
     */
    private TextWatcher mTextWatcher = new ReplyCharCounterWatcher(this);

}
