/*
 * Shows a day's matches in three tabs (finished, live, upcoming) and lets the user set or clear
 * per-match alerts, using the request and callback methods inherited from NetcoDataActivity.
 * Creating the options menu starts a request for the list of days. Its callback picks a day by its
 * sel value and calls changeDate, which requests one or three match lists and marks each one as
 * loading. A list response is stored only if it belongs to the day still chosen, and once no list
 * is awaited the tabs are enabled and one of them is selected. While the activity is not paused,
 * each list response or list failure schedules mReload to run changeDate again after
 * PERIOD_REFRESH, and alert changes wait in queue until their success or error callback releases
 * them.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.MatchDayAdapter;
import com.galvimex.andrtlv2.adapters.MatchResultsAdapter;
import com.galvimex.andrtlv2.model.Competition;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.model.MatchDay;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts both as the click listener of the day button in the action bar and as the tab listener of
 * mTabs.
 */
public class LiveActivity extends NetcoDataActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public RadioGroup mTabs;
	/**
	 * Delay in milliseconds between a list load and the next automatic reload: 120 * 1000 = 120000
	 * ms, two minutes.
	 */
	private static long PERIOD_REFRESH = 120 * 1000;
	/**
	 * Day button label: the formatted day, a line break, then the match count in parentheses, e.g.
	 * "Lun. 05" with nb 12 gives "Lun. 05\n(12)".
	 */
	private final String menuButtonTextFormat = "%1$s\n(%2$d)";
	String[] ALERT_TYPES;
	private ExpandableListView mList;
	TextView dayTextMenu;
	/**
	 * Gives the short French weekday and the day of month, used only for the day button label.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd", Locale.FRANCE);
	/**
	 * Date sent with each list request and compared by getDate with the date echoed in each list
	 * response.
	 */
	private final SimpleDateFormat dateArgumentFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);

	/**
	 * Matches whose alert request is in flight, keyed by uid. manageAlertSelection adds an entry,
	 * and the matching success or error callback removes it. A second change to the same match
	 * before the answer overwrites the entry.
	 */
	private final HashMap<Long, Match> queue = new HashMap<Long, Match>();

	private ViewSwitcher pagerSwitcher;
	MatchResultsAdapter adapter;

	private ArrayList<MatchDay> matchDays;
	private ArrayList<Competition> previousMatchsList;
	private ArrayList<Competition> nextMatchsList;
	private ArrayList<Competition> liveMatchsList;

	/**
	 * Set by the days callback to an element of matchDays; changeDate, getDate and the day dialog
	 * all read it.
	 */
	MatchDay currentMatchDay;
	private Handler mHandler;
	/**
	 * Child 0 is the loading view and child 1 the day button; onClick opens the day dialog only
	 * while child 1 shows.
	 */
	private ViewSwitcher menuLoaderSwitcher;

	/**
	 * Set in onPause and cleared in onResume; while true, list callbacks schedule no reload.
	 */
	private boolean mIsPaused;

	private View.OnClickListener mOnAlertClickListener = new AlertButtonClickListener(this);

	/**
	 * Shows both loaders and reloads the day list; its callback then picks a day and reloads the
	 * match lists.
	 */
	private void update() {
		menuLoaderSwitcher.setDisplayedChild(0);
		pagerSwitcher.setDisplayedChild(0);
		invalidateRequest(WorkerType.GET_MATCHS_DAYS);
		loadRequest(WorkerType.GET_MATCHS_DAYS, null);
	}

	/*
	 * ALERTES ZONE
	 */
	final void manageAlertSelection(Match match, boolean[] rowAlerts) {
		// The weights 1, 3 and 5 give each of the eight on/off combinations its own sum (0, 1, 3,
		// 4, 5, 6, 8, 9), so equal sums mean the same alert set and an unchanged selection sends
		// nothing. E.g. scores only (1) against scores and lineups (4) differs and sends a
		// request.
		if ((match != null) && (rowAlerts != null) && (getAlertValue(match) != getAlertValue(rowAlerts))) {
			queue.put(match.uid, match);
			// The match is marked pending and the list redrawn before the request goes out, so the
			// row shows it waiting.
			match.alertPending = true;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// A zero sum means every box is cleared. This branch is reached only when the match's
			// own sum is nonzero, so match.alert is non-null here. Otherwise the row is sent in
			// the order scores, periods, lineups, the same order the removal call uses.
			if (getAlertValue(rowAlerts) == 0) {
				loadRequest(
						WorkerType.UNREGISTER_MATCH_ALERT_WORKER,
						ArgBundles.matchAlertArgs(match.uid, match.alert.scores, match.alert.periods, match.alert.lineups));
			} else {
				/*
				 * Lancement de la demande de création d'un alerte
				 */
				loadRequest(WorkerType.REGISTER_MATCH_ALERT_WORKER, ArgBundles.matchAlertArgs(match.uid, rowAlerts[0],
						rowAlerts[2], rowAlerts[1]));
			}
		}
	}

	/**
	 * Adds 1 for scores, 3 for lineups and 5 for periods; a null match or a null alert gives 0.
	 */
	private int getAlertValue(Match match) {
		int value = 0;
		if ((match != null) && (match.alert != null)) {
			if (match.alert.scores) {
				value += 1;
			}
			if (match.alert.lineups) {
				value += 3;
			}
			if (match.alert.periods) {
				value += 5;
			}
		}
		return value;
	}

	private int getAlertValue(boolean[] rowAlerts) {
		int value = 0;
		// An array that is null or not exactly three long counts as no alerts, 0.
		if ((rowAlerts != null) && (rowAlerts.length == 3)) {
			if (rowAlerts[0]) {
				value += 1;
			}
			if (rowAlerts[1]) {
				value += 3;
			}
			if (rowAlerts[2]) {
				value += 5;
			}
		}
		return value;
	}

	/*
	 * DATA MANAGER CALLBACKS
	 */
	@Override
	public void onRequestFinishedSuccess(final WorkerType type, final Bundle success) {
		super.onRequestFinishedSuccess(type, success);
		switch (type) {
			case GET_MATCHS_DAYS:
				// When "result" is null, the previous day choice and label are kept.
				matchDays = success.getParcelableArrayList("result");
				if (matchDays != null) {
					currentMatchDay = null;
					for (MatchDay iDay : matchDays) {
						// The first day with sel 2 wins. Each pass stops at its first find, so at
						// most one day triggers changeDate(true).
						if (iDay.sel == 2) {
							currentMatchDay = iDay;
							String dateText = dateFormat.format(iDay.date);
							// Capitalises the first letter of the French abbreviation, e.g. "lun.
							// 05" becomes "Lun. 05".
							dateText = dateText.substring(0, 1).toUpperCase() + dateText.substring(1);
							dayTextMenu.setText(String.format(menuButtonTextFormat, dateText, iDay.nb));
							changeDate(true);
							break;
						}
					}

					/*
					 * Si aucun jour n'a sel à 2, on essaie sel 3, puis 1, puis 4
					 */
					if (currentMatchDay == null) {
						for (MatchDay iDay : matchDays) {
							if (iDay.sel == 3) {
								currentMatchDay = iDay;
								String dateText = dateFormat.format(iDay.date);
								dateText = dateText.substring(0, 1).toUpperCase() + dateText.substring(1);
								dayTextMenu.setText(String.format(menuButtonTextFormat, dateText, iDay.nb));
								changeDate(true);
								break;
							}
						}
					}

					if (currentMatchDay == null) {
						for (MatchDay iDay : matchDays) {
							if (iDay.sel == 1) {
								currentMatchDay = iDay;
								String dateText = dateFormat.format(iDay.date);
								dateText = dateText.substring(0, 1).toUpperCase() + dateText.substring(1);
								dayTextMenu.setText(String.format(menuButtonTextFormat, dateText, iDay.nb));
								changeDate(true);
								break;
							}
						}
					}

					if (currentMatchDay == null) {
						for (MatchDay iDay : matchDays) {
							if (iDay.sel == 4) {
								currentMatchDay = iDay;
								String dateText = dateFormat.format(iDay.date);
								dateText = dateText.substring(0, 1).toUpperCase() + dateText.substring(1);
								dayTextMenu.setText(String.format(menuButtonTextFormat, dateText, iDay.nb));
								changeDate(true);
								break;
							}
						}
					}
				}
				// The day button replaces the loader whatever the list held.
				menuLoaderSwitcher.setDisplayedChild(1);
				break;

			case UNREGISTER_MATCH_ALERT_WORKER:
				// A missing "result" counts as a refusal, and a missing "match_id" reads as 0.
				boolean unregisteringSuccess = success.getBoolean("result", false);
				long unregisteredMatchId = success.getLong("match_id", 0);
				if (unregisteringSuccess) {
					// A response for a match not held in queue is ignored.
					if (queue.containsKey(unregisteredMatchId)) {
						Match uMatchReference = queue.get(unregisteredMatchId);
						// All three flags are cleared locally rather than read from the response.
						uMatchReference.alert.scores = false;
						uMatchReference.alert.lineups = false;
						uMatchReference.alert.periods = false;
						queue.remove(unregisteredMatchId);
						uMatchReference.alertPending = false;
						uMatchReference.hasAlert = false;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							// When no adapter exists, the alert error toast is shown instead of a
							// redraw.
							Toast.makeText(LiveActivity.this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// A refusal releases the match as a failed request does.
					onRequestFinishedError(type, success);
				}
				break;

			case REGISTER_MATCH_ALERT_WORKER:
				boolean registeringSuccess = success.getBoolean("result", false);
				long registeredMatchId = success.getLong("match_id", 0);
				if (registeringSuccess) {
					if (queue.containsKey(registeredMatchId)) {
						Match matchReference = queue.get(registeredMatchId);
						// Stores the flags the response echoes, each false when absent.
						matchReference.alert.scores = success.getBoolean("alert_score", false);
						matchReference.alert.lineups = success.getBoolean("alert_lineup", false);
						matchReference.alert.periods = success.getBoolean("alert_period", false);
						queue.remove(registeredMatchId);
						matchReference.alertPending = false;
						matchReference.hasAlert = true;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(LiveActivity.this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// A refusal releases the match as a failed request does.
					onRequestFinishedError(type, success);
				}
				break;

			case GET_MATCH_LIST:
				int whenIsMatch = success.getInt("whenIsMatch", -1);
				if (whenIsMatch != -1 && getDate().equals(success.getString("date"))) {
					// whenIsMatch is an ordinal of MatchStatusFilter. -1 means the key was absent,
					// and then the response is ignored, as is a list of a day no longer chosen.
					MatchStatusFilter filter = MatchStatusFilter.values()[whenIsMatch];
					final ArrayList<Competition> matchs = success.getParcelableArrayList("result");
					switch (filter) {
						case PREVIOUS:
							// A null list replaces the stored one only when none is stored. After
							// changeDate(true) the stored lists are empty, so a null result then
							// leaves an empty list.
							if ((matchs != null) || (previousMatchsList == null)) {
								previousMatchsList = matchs;
							}
							// Clears this filter's flag whether or not a list came back.
							isLoadingPrevious = false;
							break;
						case LIVE:
							if ((matchs != null) || (liveMatchsList == null)) {
								liveMatchsList = matchs;
							}
							isLoadingLive = false;
							break;
						case NEXT:
							if ((matchs != null) || (nextMatchsList == null)) {
								nextMatchsList = matchs;
							}
							isLoadingNext = false;
							break;
					}
					// Runs only once every requested list has arrived; with sel 2, the first two
					// of three responses only store their lists.
					if (!isLoadingLive && !isLoadingNext && !isLoadingPrevious) {
						// Tab children 0, 1 and 2 are finished, live and upcoming, and a tab is
						// enabled only when its list has entries.
						mTabs.getChildAt(0).setEnabled(previousMatchsList != null && !previousMatchsList.isEmpty());
						mTabs.getChildAt(1).setEnabled(liveMatchsList != null && !liveMatchsList.isEmpty());
						mTabs.getChildAt(2).setEnabled(nextMatchsList != null && !nextMatchsList.isEmpty());

						// Live is preferred, then upcoming, then finished, which is chosen as the
						// fallback even when it is disabled. mTabs.check may fire
						// onCheckedChanged, which builds its own adapter; the adapter built here
						// then replaces it.
						if (mTabs.getChildAt(1).isEnabled()) {
							mTabs.check(R.id.tab_live);
							adapter = new MatchResultsAdapter(LiveActivity.this, liveMatchsList, MatchStatusFilter.LIVE,
									mOnAlertClickListener);
						} else if (mTabs.getChildAt(2).isEnabled()) {
							mTabs.check(R.id.tab_incoming);
							adapter = new MatchResultsAdapter(LiveActivity.this, nextMatchsList, MatchStatusFilter.NEXT,
									mOnAlertClickListener);
						} else {
							mTabs.check(R.id.tab_finished);
							adapter = new MatchResultsAdapter(LiveActivity.this, previousMatchsList,
									MatchStatusFilter.PREVIOUS, mOnAlertClickListener);
						}
						pagerSwitcher.setDisplayedChild(1);
						mList.setAdapter(adapter);
						// Every competition group is expanded, so the matches show without
						// tapping.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							mList.expandGroup(i);
						}
					}
					// removeCallbacks before postDelayed keeps at most one reload queued. With
					// three responses the timer restarts on each, so the reload runs
					// PERIOD_REFRESH after the last one. A response for another day reschedules
					// nothing.
					if (!mIsPaused) {
						mHandler.removeCallbacks(mReload);
						mHandler.postDelayed(mReload, PERIOD_REFRESH);
					}
				}
				break;
		}
	}

	@Override
	public void onRequestFinishedError(final WorkerType type, final Bundle resultData) {
		switch (type) {
			case GET_MATCH_LIST:
				// A failed list load still schedules the next reload unless paused, so polling
				// continues after an error.
				if (!mIsPaused) {
					mHandler.removeCallbacks(mReload);
					mHandler.postDelayed(mReload, PERIOD_REFRESH);
				}
				break;
			// A failed alert request clears the pending match stored under "match_id" (0 when
			// absent) and shows the alert error toast.
			case REGISTER_MATCH_ALERT_WORKER:
				long registeredMatchId = resultData.getLong("match_id", 0);
				if (queue.containsKey(registeredMatchId)) {
					Match matchReference = queue.get(registeredMatchId);
					matchReference.alertPending = false;
					queue.remove(registeredMatchId);
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(LiveActivity.this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
				break;
			case UNREGISTER_MATCH_ALERT_WORKER:
				long unregisteredMatchId = resultData.getLong("match_id", 0);
				if (queue.containsKey(unregisteredMatchId)) {
					Match matchReference = queue.get(unregisteredMatchId);
					matchReference.alertPending = false;
					queue.remove(unregisteredMatchId);
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(LiveActivity.this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same index order as the rowAlerts array: scores, lineups, periods.
		ALERT_TYPES = new String[] { getString(R.string.alertes_buts), getString(R.string.alertes_compos),
				getString(R.string.alertes_periodes) };
		// Created in onCreate, so mReload is posted to the main thread's looper.
		mHandler = new Handler();
	}

	/**
	 * Each run reloads the current day's lists with a full reset, showing the loader again.
	 */
	private Runnable mReload = new Runnable() {
		@Override
		public void run() {
			changeDate(true);
		}
	};
	/**
	 * True while a list of that filter has been requested and not yet answered; the list callback
	 * waits until all three are false.
	 */
	private boolean isLoadingPrevious = false;
	private boolean isLoadingLive = false;
	private boolean isLoadingNext = false;

	final void changeDate(boolean isNeedToReset) {
		/*
		 * Clean existant data
		 */
		if (isNeedToReset) {
			// The loader shows, and the lists become empty rather than null until the responses
			// arrive.
			pagerSwitcher.setDisplayedChild(0);
			previousMatchsList = new ArrayList<Competition>();
			nextMatchsList = new ArrayList<Competition>();
			liveMatchsList = new ArrayList<Competition>();
		}
		// Only the lists requested below are waited for, not those of an earlier load.
		isLoadingPrevious = false;
		isLoadingLive = false;
		isLoadingNext = false;

		/*
		 * Recherche de la date selectionnee
		 */
		invalidateRequest(WorkerType.GET_MATCH_LIST);
		// The sel value picks the requests: -1 and 1 ask for finished matches, 0 and 3 for
		// upcoming ones, 2 for all three. Any other value, or no chosen day, sends nothing. Each
		// request carries its filter and the yyyy-MM-dd date.
		if (currentMatchDay != null) {
			switch (currentMatchDay.sel) {
				case -1:
					isLoadingPrevious = true;
					loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(MatchStatusFilter.PREVIOUS,
							dateArgumentFormat.format(currentMatchDay.date)));
					break;
				case 0:
					isLoadingNext = true;
					loadRequest(WorkerType.GET_MATCH_LIST,
							ArgBundles.whenMatchDateArgs(MatchStatusFilter.NEXT, dateArgumentFormat.format(currentMatchDay.date)));
					break;
				case 1:
					isLoadingPrevious = true;
					loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(MatchStatusFilter.PREVIOUS,
							dateArgumentFormat.format(currentMatchDay.date)));
					break;
				case 2:
					isLoadingPrevious = true;
					isLoadingLive = true;
					isLoadingNext = true;
					loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(MatchStatusFilter.PREVIOUS,
							dateArgumentFormat.format(currentMatchDay.date)));
					loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(MatchStatusFilter.LIVE,
							dateArgumentFormat.format(currentMatchDay.date)));
					loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(MatchStatusFilter.NEXT,
							dateArgumentFormat.format(currentMatchDay.date)));
					break;
				case 3:
					isLoadingNext = true;
					loadRequest(WorkerType.GET_MATCH_LIST,
							ArgBundles.whenMatchDateArgs(MatchStatusFilter.NEXT, dateArgumentFormat.format(currentMatchDay.date)));
					break;
			}
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_live);
		this.pagerSwitcher = (ViewSwitcher) findViewById(R.id.switcher);
		mList = (ExpandableListView) findViewById(R.id.list);
		mTabs = (RadioGroup) findViewById(R.id.tabs);
		mTabs.setOnCheckedChangeListener(this);
		// An adapter without lists is set first, so the list has one before any data arrives.
		adapter = new MatchResultsAdapter(this, mOnAlertClickListener);
		mList.setOnGroupClickListener(new GroupClickBlocker(this));
		mList.setOnChildClickListener(new MatchChildClickListener(this));
		mList.setAdapter(adapter);
	}

	@Override
	public long getRibbonMenuId() {
		return R.id.ribbon_menu_live;
	}

	@Override
	public String getGoogleAnalyticsPageName() {
		return "Live";
	}

	@Override
	public void onClick(View v) {
		// The dialog opens only once the days have loaded, that is, while child 1 of the switcher
		// shows.
		if ((v.getId() == R.id.item_filter) && (menuLoaderSwitcher.getDisplayedChild() == 1)) {
			MatchDayAdapter dayAdapter = new MatchDayAdapter(this, matchDays);
			(new AlertDialog.Builder(this)).setSingleChoiceItems(dayAdapter, getCurrentMatchDayPosition(), new MatchDayMenuListener(this, dayAdapter))
					.show();
		}
	}

	/**
	 * Gives the chosen day's index for preselection in the day dialog, and 0 for a null or empty
	 * list.
	 */
	private int getCurrentMatchDayPosition() {
		if ((matchDays == null) || (matchDays.size() == 0)) {
			return 0;
		}
		for (int i = 0; i < matchDays.size(); i++) {
			// Days are matched by reference. currentMatchDay is taken from this same list when the
			// days arrive. When nothing matches, or no day was chosen, the first row is preselected.
			if (currentMatchDay != null && matchDays.get(i).date == currentMatchDay.date) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem loader = menu.add("Dates");
		loader.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		View actionButton = LayoutInflater.from(LiveActivity.this).inflate(R.layout.item_action_button, null, false);

		dayTextMenu = (TextView) actionButton.findViewById(R.id.action_button_text);
		menuLoaderSwitcher = (ViewSwitcher) actionButton.findViewById(R.id.loader_menu);
		menuLoaderSwitcher.setDisplayedChild(0);
		// The days request starts only after dayTextMenu and menuLoaderSwitcher are assigned
		// above, because its callback writes to both. It runs again each time the menu is created.
		invalidateRequest(WorkerType.GET_MATCHS_DAYS);
		loadRequest(WorkerType.GET_MATCHS_DAYS, null);
		actionButton.setOnClickListener(LiveActivity.this);
		loader.setActionView(actionButton);
		MenuInflater inflater = getSupportMenuInflater();
		// Both branches return the superclass result; the refresh item is added only when an
		// inflater exists.
		if (inflater == null) {
			return super.onCreateOptionsMenu(menu);
		} else {
			inflater.inflate(R.menu.refresh_item, menu);
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				// Refresh reloads the current day's lists but not the day list.
				changeDate(true);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	public String getDate() {
		// Uses the same yyyy-MM-dd format as the request argument, so list responses can be
		// matched to the chosen day; it is an empty string when no day is chosen.
		return ((currentMatchDay != null) ? dateArgumentFormat.format(currentMatchDay.date) : "");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab builds a fresh adapter over its stored list and puts it in mList; any other id
		// keeps the current adapter.
		switch (checkedId) {
			case R.id.tab_finished:
				adapter = new MatchResultsAdapter(LiveActivity.this, previousMatchsList, MatchStatusFilter.PREVIOUS,
						mOnAlertClickListener);
				mList.setAdapter(adapter);
				break;
			case R.id.tab_live:
				adapter = new MatchResultsAdapter(LiveActivity.this, liveMatchsList, MatchStatusFilter.LIVE,
						mOnAlertClickListener);
				mList.setAdapter(adapter);
				break;
			case R.id.tab_incoming:
				adapter = new MatchResultsAdapter(LiveActivity.this, nextMatchsList, MatchStatusFilter.NEXT,
						mOnAlertClickListener);
				mList.setAdapter(adapter);
				break;
		}
		// Expands every group of whichever adapter is now current.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mList.expandGroup(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only on a return from pause. The first resume after creation skips this, and the
		// lists then wait for the days callback.
		if (mIsPaused) {
			mIsPaused = false;
			changeDate(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the queued reload and setting mIsPaused stop polling, so list callbacks that
		// arrive while paused schedule nothing.
		mIsPaused = true;
		mHandler.removeCallbacks(mReload);
	}

	public int getAdIdentifier() {
		return 911;
	}
}
