/*
 * Shows match results for one competition, one round at a time, and lets the user change per-match
 * alerts. update requests GET_RESULTS; the reply fills mIndexes with display titles and mHashItems
 * with each round, then setSelection shows the round matching the server's selected index. A
 * header or title tap opens a round picker that calls setSelection again. Alert changes go through
 * manageAlertSelection, which parks the match in queue with a pending flag until a register or
 * unregister reply, or an error, releases it.
 */
package com.galvimex.andrtlv2.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.activities.MatchSlideActivity;
import com.galvimex.andrtlv2.activities.ResultsActivity;
import com.galvimex.andrtlv2.adapters.ResultsListAdapter;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.model.Result;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultFragment extends NetcoDataFragment 
{
	/**
	 * Set from the arguments' ordinal or from setType; it picks the round title format, the picker
	 * title, the banner rule and whether the header is hidden.
	 */
	CompetitionType mType;		
	
	private ArrayList<Result> mItems;
	
	/**
	 * Round titles in server order; a position in this list is the index used by setSelection and
	 * by the picker.
	 */
	ArrayList<String> mIndexes = new ArrayList<String>();
	/**
	 * Keys are display titles from formatRoundLabel, not raw item keys. Two days with the same title
	 * share one map entry.
	 */
	final HashMap<String,Result> mHashItems = new HashMap<String, Result>();
	
	/**
	 * Position of the round on screen; it is kept across reloads, so a reply with no matching
	 * selected index reuses the last one, reset to 0 if out of range.
	 */
	int mIndex = 0;
	
	private TextView mTitle;
	private ViewSwitcher mSwitcher;
	
	ResultsListAdapter mAdapter;
	
	/**
	 * Position of the server's selected round at load time; rounds at or after it get the banner
	 * footer.
	 */
	private int mInitialIndex;
	
	/**
	 * Matches awaiting an alert reply, keyed by match uid, which replies return as match_id; a
	 * second change before the reply replaces the entry.
	 */
	private final HashMap<Long, Match> queue = new HashMap<Long, Match>();
	private ListView mListItems;
	
	/**
	 * Dialog labels whose order (scores, lineups, periods) matches the selection array and the
	 * indices read in manageAlertSelection.
	 */
	String[] ALERT_TYPES;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		getView().findViewById(R.id.header).setOnClickListener(selectionClick);
		ALERT_TYPES = new String[] {getString(R.string.alertes_buts), getString(R.string.alertes_compos), getString(R.string.alertes_periodes)};
		initialize(getArguments());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		final View view = inflater.inflate(R.layout.fgt_results, container, false);
		 mSwitcher = (ViewSwitcher) view.findViewById(R.id.switcher);    	  	
		 mTitle = (TextView) view.findViewById(R.id.dayComp);    	  	 
		 mListItems = (ListView) view.findViewById(R.id.items);		 	
		 mTitle.setOnClickListener(selectionClick);
		 mListItems.setOnItemClickListener(new ResultItemClickListener(this));
		// Inflated against the list for its layout params but not attached; setSelection adds it
		// as a footer.
		mBannerView = inflater.inflate(R.layout.layout_banner_image, mListItems, false);
		mBannerView.setOnClickListener(mBannerClickListener);
		 return view;	
	}

	private void initialize(Bundle bundle) 
	{
		if (bundle != null) 
		{ 		
			mType = CompetitionType.values()[bundle.getInt("competitionType", 0)];		
			update();
		}
	}
	
	@Override
	public void onRequestFinishedSuccess(WorkerType type, Bundle rs) 
	{
		switch (type) 
		{
		case GET_RESULTS:
			mItems = rs.getParcelableArrayList("result");
			final String indexSelected = rs.getString("selected_index");
			setDatas(indexSelected);
			mSwitcher.setDisplayedChild(1);			
			break;
		// Only a positive result for a queued match applies the flags echoed in the reply; a reply
		// for a match not in queue is ignored.
		case REGISTER_MATCH_ALERT_WORKER: {
				final boolean result = rs.getBoolean("result", false); 
				final long matchId = rs.getLong("match_id", 0);
				if(result){
					if(queue.containsKey(matchId))
					{
						final Match match = queue.get(matchId);	
						match.alert.scores = rs.getBoolean("alert_score", false);
						match.alert.lineups = rs.getBoolean("alert_lineup", false);
						match.alert.periods = rs.getBoolean("alert_period", false);
						
						queue.remove(matchId);
	        			
						match.alertPending = false;
						match.hasAlert = true;
	        			
						// The toast appears only when there is no adapter to redraw, after the
						// match state has already been updated.
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						} else {
	        				Toast.makeText(getActivity(), getString(R.string.error_alert), Toast.LENGTH_LONG).show();
	        			}
					}
				} else {
					// A refusal releases the match as a failed request does.
					onRequestFinishedError(type, rs);
    			}
			}
			break;
		// Mirrors the register branch but clears every flag and hasAlert.
		case UNREGISTER_MATCH_ALERT_WORKER: {
				final boolean result = rs.getBoolean("result", false); 
				final long matchId = rs.getLong("match_id", 0);
				if(result){
					if(queue.containsKey(matchId))
					{
						final Match match = queue.get(matchId);	
						match.alert.scores = false;
						match.alert.lineups = false;
						match.alert.periods = false;
						
						queue.remove(matchId);
	        			
						match.alertPending = false;
						match.hasAlert = false;
	        			
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						} else {
	        				Toast.makeText(getActivity(), getString(R.string.error_alert), Toast.LENGTH_LONG).show();
	        			}
					}
				} else {
					// A refusal releases the match as a failed request does.
					onRequestFinishedError(type, rs);
    			}
			}
			break;
		default:
			break;
		}		
	}
	
	private void setDatas(String selectedIndex)
	{				
		// An empty or missing result leaves the previous rounds displayed.
		if(mItems != null && mItems.size() > 0)
		{
			mIndexes.clear();
			mHashItems.clear();
			
			int index = 0;
			
			for (Result item : mItems) 
			{			
				String key = CompetitionUtils.formatRoundLabel(getActivity(), item.key, mType);
				
				// The raw key, not the display label, is compared; a null selectedIndex matches
				// nothing and leaves mIndex and mInitialIndex unchanged.
				if(item.key.equals(selectedIndex)) {
					mIndex = index;
					mInitialIndex = mIndex;
				}
				mIndexes.add(key);
				mHashItems.put(key, item);
				
				++index;
			}			
			
			// Example: a previous load left mIndex at 7 and the new reply has 5 rounds and no
			// match, so the display falls back to round 0.
			if(mIndex < 0 || mIndex >= mIndexes.size())
			{
				mIndex = 0;
			}	
			setSelection(mIndex);
		}		
	}	

	final void setSelection(int index) {
		// Removing first keeps at most one footer whether or not it is added back.
		mListItems.removeFooterView(mBannerView);
		// For L1_FRANCE with mInitialIndex 5, picking round 3 shows no banner and round 6 shows
		// it.
		if (mType == CompetitionType.L1_FRANCE && index >= mInitialIndex) {
			mListItems.addFooterView(mBannerView);
		}
		// An out-of-range index still updates the footer but leaves the title and adapter
		// unchanged.
		if (mIndexes != null && index >= 0 && index < mIndexes.size())
		{			
			String key = mIndexes.get(index);			
			if(mHashItems.containsKey(key))
			{
				mIndex = index;
				Result item = mHashItems.get(key);						
				if(mTitle != null)
				{
					mTitle.setText(key);
				}
				// A new adapter per round keeps mAdapter pointing at the matches on screen, which
				// alert replies redraw through it.
				mAdapter = new ResultsListAdapter(getActivity(), item.matches, new AlertClickListener(this));
				mListItems.setAdapter(mAdapter);
			}
		}
	}
	
	/**
	 * Opens the match pager for a tapped row, reading the Match from the tag of the row's headers
	 * view; a row without that tag does nothing.
	 */
	private AdapterView.OnItemClickListener itemClick = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			final Match match = (Match)view.findViewById(R.id.headers).getTag();
			if(match != null)
			{
				Intent intent = new Intent(getActivity(), MatchSlideActivity.class);
	            intent.putExtra(ArgBundles.EXTRA_MATCH_UID, match.uid);   
	            intent.putExtra(ArgBundles.EXTRA_COMPETITION_TYPE, mType);
	            startActivity(intent);
			}
		}
	};
	
	private View mBannerView;
	private OnClickListener mBannerClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Activity act = getActivity();
			// Acts only when hosted by ResultsActivity and the selected round is not the first.
			if (act instanceof ResultsActivity && mInitialIndex > 0) {
				((ResultsActivity)act).setBook(mType);
			}
		}
	};
	
	private OnClickListener selectionClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mIndexes != null && mIndexes.size() > 0)
			{
				String[] titles = mIndexes.toArray(new String[mIndexes.size()]);
				String title = getString(R.string.choose_tour);
				// Friendly and qualifier competitions and L1_FRANCE are titled by matchday, all
				// others by round.
				if(mType == CompetitionType.FRANCE_AMICAUX || mType == CompetitionType.FRANCE_QUALIFS || mType == CompetitionType.WORLD_AMICAUX
						|| mType == CompetitionType.WORLD_QUALIFS || mType == CompetitionType.AFRICA_QUALIFS) 
				{
					title = getString(R.string.choose_matchday);
				}		
				else if (mType == CompetitionType.L1_FRANCE) 
				{ 
					title = getString(R.string.choose_matchday);			
				} 						
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(title);
				builder.setItems(titles, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item)
				    {
						// The picked position indexes mIndexes directly because the titles were
						// copied from it in order.
						setSelection(item);
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
	        }			
		}
	};


	/**
	 * Sends a request only when the chosen set differs from the match's current one. An
	 * all-unchecked choice unregisters with the match's current flags; otherwise the chosen flags
	 * are registered. Both calls pass flags in the order scores, periods, lineups, hence array
	 * indices 0, 2, 1.
	 */
	final void manageAlertSelection(Match match, boolean[] array) {
		if (match != null && array != null) {
			final int value = this.getAlertValue(match);
			final int arraySelectionValue = this.getAlertValue(array);
			if (value != arraySelectionValue) {
				// The pending flag is set and redrawn before the request goes out and stays set
				// until a reply or error clears it.
				queue.put(match.uid, match);
				match.alertPending = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				if (arraySelectionValue == 0) {
					loadRequest(WorkerType.UNREGISTER_MATCH_ALERT_WORKER, ArgBundles.matchAlertArgs(match.uid, match.alert.scores, match.alert.periods, match.alert.lineups)); 
				} else {
					loadRequest(WorkerType.REGISTER_MATCH_ALERT_WORKER, ArgBundles.matchAlertArgs(match.uid, array[0], array[2], array[1]));
				}
			}
		}
	}

	/**
	 * Weights 1, 3 and 5 give each of the eight flag combinations a distinct sum (0, 1, 3, 4, 5,
	 * 6, 8, 9), so equal values mean equal sets; scores plus lineups gives 4, not the 5 of periods
	 * alone. A missing alert counts as 0.
	 */
	private int getAlertValue(Match match) {
		int value = 0;
		if (match != null) {
			if (match.alert != null) {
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
		}
		return value;
	}
	
	/**
	 * Same weights by position as the Match overload; an array whose length is not 3 counts as 0,
	 * which manageAlertSelection treats as unregister.
	 */
	private int getAlertValue(boolean[] array) {
		int value = 0;
		if (array != null) {
			if (array.length == 3) {
					if (array[0]) {
						value += 1;
					}
					if (array[1]) {
						value += 3;
					}
					if (array[2]) {
						value += 5;
					}
			}
		}
		return value;
	}

	/**
	 * Opens a multi-choice dialog seeded with the match's flags; the same array receives each
	 * toggle, and only OK passes it on, so dismissing the dialog changes nothing.
	 */
	private OnClickListener mOnAlertClickListener = new OnClickListener() {				
		@Override
		public void onClick(View v) {
			if(v.getTag() instanceof Match)
			{
				final Match match = (Match) v.getTag();
				// current alert state, in the order of ALERT_TYPES
				final boolean[] selection = new boolean[3];
				if (match.alert != null) {
					selection[0] = match.alert.scores;
					selection[1] = match.alert.lineups;
					selection[2] = match.alert.periods;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMultiChoiceItems(ALERT_TYPES, selection, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked)
					{
						selection[which] = isChecked;
					}
				});
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						manageAlertSelection(match, selection);
					}
				});
				builder.create().show();
			}
		}
	};

	/**
	 * Looks up match_id with a default of 0, so a bundle without it releases only a match whose
	 * uid is 0.
	 */
	@Override
	public void onRequestFinishedError(WorkerType type, Bundle args) {
		// A failed alert request clears its match's spinner.
		if ((type == WorkerType.REGISTER_MATCH_ALERT_WORKER || type == WorkerType.UNREGISTER_MATCH_ALERT_WORKER)
				&& queue.containsKey(args.getLong("match_id", 0))) {
			// remove returns the queued Match, whose pending flag is cleared in the same step.
			queue.remove(args.getLong("match_id", 0)).alertPending = false;
			mAdapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), getString(R.string.error_alert), Toast.LENGTH_LONG).show();
		}
	}

	public void update() {
		if (mSwitcher != null) {
	    	  // Hides the header for these two competitions; switching to another type later does
	    	  // not make it visible again.
	    	  if(mType == CompetitionType.FRANCE_AMICAUX || mType == CompetitionType.FRANCE_QUALIFS)
	    	  {
	    		  getView().findViewById(R.id.header).setVisibility(View.GONE);
	    	  }
			// Child 0 stays shown until the GET_RESULTS reply switches to child 1.
			loadRequest(WorkerType.GET_RESULTS, ArgBundles.competitionTypeArgs(mType));
			mSwitcher.setDisplayedChild(0);
		}
	}

	public void setType(CompetitionType type) 
	{
		this.mType = type;
		update();
	}
}
