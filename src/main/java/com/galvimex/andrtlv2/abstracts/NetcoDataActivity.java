/*
 * Base screen for the data-driven activities: it sets up the action bar, the left ribbon menu and
 * a Google Analytics session, puts a podcast controller and a banner fragment into R.id.contener,
 * and binds MediaPlayerService. Requests go out by WorkerType ordinal; types registered with
 * addAutoRefresh run again a fixed delay after each success or error, a cycle that onPause stops
 * and onResume restarts. onCreate starts two such requests: live audio every 30 seconds, which
 * adds or removes the live RTL ribbon entry, and live count every 5 minutes, which feeds the match
 * bubbles and the live button badge.
 */
package com.galvimex.andrtlv2.abstracts;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.galvimex.andrtlv2.model.LiveAudio;
import com.galvimex.andrtlv2.model.LiveMatch;
import com.galvimex.andrtlv2.model.NewsMedia;
import com.galvimex.andrtlv2.data.DataRequestCallback;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.fragments.CustomSlidingExpandableListFragment;
import com.galvimex.andrtlv2.fragments.PubPhoneFragment;
import com.galvimex.andrtlv2.service.MediaPlayerService;
import com.galvimex.andrtlv2.twitter.ActionBarStyler;
import com.galvimex.andrtlv2.twitter.RibbonMenuNavigator;
import com.galvimex.andrtlv2.views.CustomPodCastController;
import com.galvimex.mediaplayer.CustomMediaController;
import com.galvimex.mediaplayer.MediaControllerWrapper;
import com.galvimex.rtlfoot.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingDataActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NetcoDataActivity extends SlidingDataActivity implements ActivityCallbacks, DataRequestCallback, com.slidingmenu.lib.fragment.OnMenuItemClickListener {

	/**
	 * Ribbon menu fragment, created in onCreate(Bundle, boolean) and changed by
	 * setLiveRtlSlidingMenuItem.
	 */
	private CustomSlidingExpandableListFragment mFrag;
	/**
	 * Delays are in milliseconds for postDelayed: 300000 ms is 5 minutes, and the live-audio delay
	 * of 30000 ms is 30 seconds.
	 */
	public static final int UPDATE_FREQUENCY = 300000;
	public static final int UPDATE_FREQUENCY_LIVE_AUDIO = 30000;
	protected GoogleAnalyticsTracker mAppTrack;

	/**
	 * Null whenever the live button is disabled, so the live count badge update is skipped.
	 */
	protected RelativeLayout mButton;
	private boolean mButtonLiveEnabled = false;
	/**
	 * Whether the live RTL entry sits at index 0 of the ribbon menu; it keeps the entry from being
	 * added twice.
	 */
	private boolean mLiveRtlAdded = false;
	/**
	 * Set by onPause and cleared by onResume; while set, finished requests are not rescheduled.
	 */
	protected boolean mIsPaused;
	private ContentObserver mAlertsObserver;

	Handler mHandler;
	/**
	 * Each refresh runnable mapped to its delay in ms; onPause and onResume walk it to cancel and
	 * repost them.
	 */
	private HashMap<Runnable, Long> mRunnables;
	/**
	 * WorkerType ordinal to refresh runnable, so the int requestType of a finished request finds
	 * its runnable. A second registration for the same type replaces the entry here, while the
	 * older runnable stays in mRunnables.
	 */
	private SparseArray<Runnable> mWorkerTypesRunnables;

	/**
	 * Last live-audio result; null removes the ribbon entry.
	 */
	private LiveAudio mLiveRtl = null;

	MediaPlayerService appService;
	CustomPodCastController controller;

	/**
	 * invalidateOptionsMenu rebuilds the menu, so onCreateOptionsMenu adds or drops the live
	 * button.
	 */
	protected void setButtonLiveEnabled(boolean isButtonLiveEnabled) {
		mButtonLiveEnabled = isButtonLiveEnabled;
		invalidateOptionsMenu();
	}

	/**
	 * Returning false gives the plain action bar with logo and up affordance instead of
	 * ActionBarStyler's home bar.
	 */
	protected boolean hasActionBar() {
		return true;
	}

	/**
	 * The SmartAdServer page of this screen's banner; 0 for none of its own.
	 */
	public int getAdIdentifier() {
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must run first: it sets the content view, which the findViewById(R.id.contener) lookups
		// below depend on.
		onCreate(savedInstanceState, hasActionBar());

		// onRequestFinished reschedules through these, so they are created before the requests at
		// the end are issued.
		mHandler = new ActivityMessageHandler(this);
		mRunnables = new HashMap<Runnable, Long>();
		mWorkerTypesRunnables = new SparseArray<Runnable>();
		mAlertsObserver = new NetcoContentObserver(this, mHandler);

		//**********Podcast Controller - Start*****************************************************
		controller = (CustomPodCastController) LayoutInflater.from(this).inflate(R.layout.view_custommediacontroller, null);
		controller.setAlwaysDisplayed(true);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		// A layout without R.id.contener gets neither the controller nor the banner.
		if (this.findViewById(R.id.contener) != null)
		{
			((RelativeLayout)this.findViewById(R.id.contener)).addView(controller, layout);
		}
		
		new MediaControllerWrapper(this,controller).setAnchorView((View) controller.getParent());
		// The screen's banner slot goes into the same container, at its bottom (on recreation the
		// fragment manager brings it back).
		if (savedInstanceState == null && findViewById(R.id.contener) != null) {
			getSupportFragmentManager().beginTransaction().add(R.id.contener, PubPhoneFragment.newInstance(String.valueOf(getAdIdentifier()))).commit();
		}
		final Intent intent = new Intent(this, MediaPlayerService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; onDestroy undoes this
		// binding.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		//**********Podcast Controller - End*******************************************************

		addAutoRefresh(UPDATE_FREQUENCY_LIVE_AUDIO, WorkerType.GET_LIVE_AUDIO);
		// Each refresh is registered just before its first load, so the first result already finds
		// its runnable; these first loads are issued directly because onResume reposts only after
		// a pause.
		loadRequest(WorkerType.GET_LIVE_AUDIO, null);
		addAutoRefresh(UPDATE_FREQUENCY, WorkerType.GET_LIVE_COUNT);
		loadRequest(WorkerType.GET_LIVE_COUNT, null);
	}

	//***********Podcast Service Connection - Start*************************************************

	private PlayerServiceConnection connection = new PlayerServiceConnection(this);

	public MediaPlayerService getService() {
		return appService;
	}

	public CustomMediaController getCustomMediaController(){
		return controller;
	}

	public void playPodcast(NewsMedia podcast) 
	{
		// Until the connection delivers the service (or after it is lost) there is nothing to play
		// through, so the tap does nothing.
		if (appService == null) {
			return;
		}
		// The listeners are set on the service before the play intent goes out, so the callbacks
		// for this podcast reach this activity.
		PodcastPreparedListener preparedListener = new PodcastPreparedListener(this);
		PodcastCompletionListener completionListener = new PodcastCompletionListener(this);

		appService.setOnPreparedListener(preparedListener);
		appService.setOnCompletionListener(completionListener);

		final Intent serviceIntent = new Intent(this,MediaPlayerService.class);
		serviceIntent.setAction("PLAY_PODCAST_EXTRA");
		serviceIntent.putExtra("NEWS_MEDIA_EXTRA", podcast);
		startService(serviceIntent);
	}

	//***********Podcast Service Connection - End***************************************************

	protected void addAutoRefresh(long updateFrequency, WorkerType workerType) {
		// The cast is needed because a bare null would match both the Bundle and the Runnable
		// overloads.
		addAutoRefresh((Bundle) null, updateFrequency, workerType);
	}

	protected void addAutoRefresh(Bundle requestBundle, long updateFrequency, WorkerType workerType) {
		// Wraps the request in a RequestRefreshRunnable that invalidates and reloads it each time
		// it runs.
		addAutoRefresh(new RequestRefreshRunnable(this, workerType, requestBundle), updateFrequency, workerType);
	}

	protected void addAutoRefresh(Runnable runnable, long updateFrequency, WorkerType workerType) {
		// Registration posts nothing; the cycle starts when a request of this type finishes.
		mRunnables.put(runnable, updateFrequency);
		mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
	}

	private void onRequestFinished(final Runnable runnable) {
		// Waiting for the correct amount of time to loadRequest again the worker.
		if (!mIsPaused && mRunnables != null && mRunnables.size() != 0 && mRunnables.containsKey(runnable)) {
			long delay = mRunnables.get(runnable);
			// Removing first keeps at most one pending copy of the runnable, even if results
			// arrive twice.
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, delay);
		}
	}

	protected void onCreate(Bundle savedInstanceState, boolean withHomeActionBar) {
		super.onCreate(savedInstanceState);
		// On Honeycomb and later the content view is set before the action bar is configured; on
		// older versions it is set after.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setContentView();
		}

		// Set up the action bar.
		if (withHomeActionBar) {
			ActionBarStyler.applyHomeActionBar(this, getSupportActionBar());
		} else {
			final ActionBar actionBar = getSupportActionBar();

			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.home_logo);
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setBackgroundDrawable((getResources().getDrawable(R.drawable.actionbar_home)));
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			setContentView();
		}

		mAppTrack = GoogleAnalyticsTracker.getInstance();
		mAppTrack.startNewSession(getString(R.string.google_analytics_id), 20, this);

		// Setting up the left Sliding Menu.
		setBehindContentView(R.layout.menu_frame);
		// The menu fragment is replaced on every creation, so the configuration below applies to
		// the new instance.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		mFrag = new CustomSlidingExpandableListFragment();
		t.replace(R.id.menu_frame, mFrag);
		t.commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindWidthRes(R.dimen.sliding_behind_width);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		// With a scale of 0 the menu stays in place while the content slides over it.
		sm.setBehindScrollScale(0.f);

		mFrag.setDisplayArrows(true);
		mFrag.setMenuClickCallback(this);
		mFrag.setMenuItems(R.menu.ribbon_menu);
		mFrag.setCurrentItem(getRibbonMenuId());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both alert URIs share one observer, which onPause unregisters.
		getContentResolver().registerContentObserver(AlertDao.buildUri(getApplicationContext(), "MatchAlerts"), true, mAlertsObserver);
		getContentResolver().registerContentObserver(AlertDao.buildUri(getApplicationContext(), "AlertRegistered"), true, mAlertsObserver);

		// track the page on GA
		gaTrackPage(getGoogleAnalyticsPageName());

		// Restores the controller state that the previous onPause stored on the service; with no
		// service bound yet, nothing is restored.
		if(this.getService() != null)
		{
			switch(this.getService().getPlaybackState())
			{
			case OPENED:
				controller.open();
				break;
			case CLOSED:
				controller.close();
				break;
			case HIDDEN:
				controller.hide();
				break;
			}
		}

		// mIsPaused is false on the first resume, so nothing is posted then. After a pause each
		// runnable waits its full delay again, e.g. live count waits 300000 ms from the resume,
		// not from its last run.
		if (mIsPaused && mRunnables != null && mRunnables.size() != 0) {
			for (Runnable runnable : mRunnables.keySet()) {
				mHandler.postDelayed(runnable, mRunnables.get(runnable));
			}
		}

		mIsPaused = false;
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Pressing the menu button toggles the Sliding Menu.
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			toggle();
			consumed = true;
			break;

		default:
			consumed = super.onKeyUp(keyCode, event);
			break;
		}

		return consumed;
	}

	/**
	 * RibbonMenuNavigator is tried first; an id it does not handle is handled here only if it is
	 * the live RTL entry.
	 */
	@Override
	public boolean SlidingMenuItemClick(int itemId) {
		boolean handled = false;
		if (!handled) {
			handled = RibbonMenuNavigator.handleRibbonMenuClick(this, itemId);
			if (handled) {
				// Close the menu if needed
				toggle();
			}
		}
		if (!handled) {
			// handling of other ribbon elements (not intents), in this case the live rtl
			if (itemId == R.id.ribbon_menu_live_rtl) {
				handled = true;
				playRtlLive();
				toggle();
			}
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(mAlertsObserver);

		ControllerState state = null;

		// State for the next resume: GONE means hidden, a showing player means opened, anything
		// else means closed.
		if(this.controller.getVisibility() == View.GONE)
		{
			state = ControllerState.HIDDEN;
		}
		else if(this.controller.isMediaPlayerShowing)
		{
			state = ControllerState.OPENED;
		}
		else
		{
			state = ControllerState.CLOSED;
		}
		if(this.getService() != null)
			this.getService().setPlaybackState(state);

		// Pending refreshes are cancelled; with mIsPaused set, results that arrive while paused
		// are not rescheduled.
		if (mRunnables != null && mRunnables.size() != 0) {
			for (Runnable runnable : mRunnables.keySet()) {
				mHandler.removeCallbacks(runnable);
			}
		}
		mIsPaused = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Leverage the built-in ActionBar "home" affordance to trigger
			// showing the ribbon menu.
			toggle();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Null page names and names of one character or fewer are not tracked.
	 */
	public void gaTrackPage(String pageName) {
		// track the page on GA
		if (mAppTrack != null && pageName != null && pageName.length() > 1) {
			// The prefix is the last segment of the package name: package a.b.app and page Home
			// give app/Home.
			String tracker = getPackageName().substring(getPackageName().lastIndexOf('.') + 1);
			StringBuilder sb = new StringBuilder(tracker).append("/").append(pageName);
			mAppTrack.trackPageView(sb.toString());
		}
	}

	@Override
	public void onRequestFinishedError(int requestType, Bundle resultData) {
		// Errors reschedule like successes, so a failing type is retried at its normal delay.
		RibbonMenuNavigator.notifyRequestError(this, requestType, resultData);

		// requestType is a WorkerType ordinal. Only types registered with addAutoRefresh are rescheduled.
		if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0 && mWorkerTypesRunnables.get(requestType) != null) {
			onRequestFinished(mWorkerTypesRunnables.get(requestType));
		}
	}

	@Override
	public void onRequestFinishedSuccess(int requestType, Bundle resultData) {
		RibbonMenuNavigator.notifyRequestSuccess(this, requestType, resultData);

		if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0 && mWorkerTypesRunnables.get(requestType) != null) {
			onRequestFinished(mWorkerTypesRunnables.get(requestType));
		}
	}

	public void loadRequest(WorkerType requestType, Bundle data) {
		loadRequest(requestType, data, false);
	}

	public void loadRequest(WorkerType requestType, Bundle data, boolean deliverToListener) {
		loadRequest(requestType.ordinal(), data, deliverToListener);
	}

	public void invalidateRequest(WorkerType requestType) {
		invalidateRequest(requestType.ordinal());
	}

	@Override
	public boolean saveInSoftMemoryRequest(int requestType) {
		// requestType must be a valid WorkerType ordinal; that type's getEnabled flag is returned
		// as the answer.
		return WorkerType.values()[requestType].getEnabled();
	}

	/*
	 * live count related code
	 */

	private List<LiveMatch> mLiveMatches;

	/**
	 * Handled by ActivityMessageHandler, which calls showBubblesIfNeeded.
	 */
	static final int MSG_SHOW_BUBBLES = 1000;
	static final int MSG_DELAY = 1000;

	void showBubblesIfNeeded() {
		if (mLiveMatches != null && !mLiveMatches.isEmpty()) {
			Bundle b = new Bundle();
			// The matches are copied into an ArrayList because putParcelableArrayList takes that
			// type.
			b.putParcelableArrayList("live_matches", new ArrayList<LiveMatch>(mLiveMatches));
			loadRequest(WorkerType.SHOW_BUBBLES_FOR_LIVE_MATCHES, b);
		}
	}

	@Override
	public void onRequestFinishedSuccess(WorkerType requestType, Bundle data) {
		switch (requestType) {
		case GET_LIVE_COUNT:
			// Each result replaces mLiveMatches; a null list means showBubblesIfNeeded sends
			// nothing.
			mLiveMatches = data.getParcelableArrayList("result");
			showBubblesIfNeeded();
			if (mButtonLiveEnabled && mButton != null) {
				// Example: live_count 3 shows "3" on the badge, while 0 or a missing key hides it.
				int liveCount = data.getInt("live_count", 0);
				TextView count = (TextView) mButton.findViewById(R.id.count_live);
				if (count != null) {
					if (liveCount > 0) {
						count.setVisibility(View.VISIBLE);
						count.setText(Integer.toString(liveCount));
					} else {
						count.setVisibility(View.GONE);
					}
				}
			}
			break;
		case GET_LIVE_AUDIO:
			mLiveRtl = data.getParcelable("result");
			setLiveRtlSlidingMenuItem();
			break;
		}
	}

	private void setLiveRtlSlidingMenuItem() {
		if (mFrag != null) {
			ActionBar actionBar =  getSupportActionBar();
			// The entry is added once, at index 0, and the home logo switches to the live variant.
			if (!mLiveRtlAdded && mLiveRtl != null) {
				com.slidingmenu.lib.fragment.MenuGroup menuItem = new com.slidingmenu.lib.fragment.MenuGroup();
				menuItem.id = R.id.ribbon_menu_live_rtl;
				menuItem.icon = R.drawable.ic_live_rtl; 
				menuItem.text = getString(R.string.menu_live_rtl);
				mFrag.addMenuItem(0, menuItem);
				mLiveRtlAdded = true;
				if(actionBar != null){
					actionBar.setIcon(R.drawable.home_logo_live);
				}
			} else if (mLiveRtl == null && mLiveRtlAdded) {
				SlidingMenu sm = getSlidingMenu();
				// While the menu is open the entry stays and mLiveRtlAdded stays true, so a later
				// live-audio result retries the removal; the icon is reset either way.
				if (sm != null && !sm.isMenuShowing()) {
					mFrag.removeMenuItem(0);
					mLiveRtlAdded = false;
				}
				if(actionBar != null){
					actionBar.setIcon(R.drawable.home_logo);
				}
			}
		}
	}

	private void playRtlLive() {
		if (mLiveRtl != null) {
			// Plays the standard stream through playPodcast, which does nothing until the service
			// is bound.
			playPodcast(new NewsMedia(NetcoDataActivity.this, mLiveRtl.title, mLiveRtl.streamStd));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAppTrack != null) {
			mAppTrack.stopSession();
		}

		unbindService(connection);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mButtonLiveEnabled) {
			com.actionbarsherlock.view.MenuItem mi = menu.add(R.string.menu_live);
			mi.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM | com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			View v = LayoutInflater.from(this).inflate(R.layout.view_live_button, null, false);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mi.setActionView(v);
			// mButton is rebuilt with each menu, and the next live count result fills its badge.
			mButton = (RelativeLayout) v.findViewById(R.id.live_button_id);
			mButton.setOnClickListener(new LiveButtonClickListener(this));
		} else {
			mButton = null;
		}
		return super.onCreateOptionsMenu(menu);
	}




}
