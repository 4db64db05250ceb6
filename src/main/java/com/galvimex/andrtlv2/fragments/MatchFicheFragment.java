/*
 * Shows a match's events, grouped as goals, bookings and substitutions, and refreshes them on a
 * timer. The match comes from the "match" argument or from setMatch. Once the view exists, update
 * requests GET_MATCH_FICHE for its uid and shows the switcher's first child in the meantime. Each
 * success rebuilds the adapter, expands every group and shows the second child. Each success or
 * error posts refreshRunnable again after REFRESH_DELAY unless mIsPaused is set. onPause sets that
 * flag and drops the pending post; onResume clears it and posts once more.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.adapters.MatchEventsAdapter;
import com.galvimex.andrtlv2.model.EventBookingList;
import com.galvimex.andrtlv2.model.EventCategory;
import com.galvimex.andrtlv2.model.EventGoalList;
import com.galvimex.andrtlv2.model.EventSubstitutionList;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

import java.util.HashMap;

public class MatchFicheFragment extends NetcoDataFragment {
    private Match mMatch;

    // Listview adapter data
    private final HashMap<EventCategory, Object> mHashItems = new HashMap<EventCategory, Object>();

    private ViewSwitcher mSwitcher;

    private ExpandableListView mItemsList;

    /**
     * Runs on the thread that creates the fragment; a pending post is removed before a new one is
     * queued, so at most one refresh waits.
     */
    final Handler mHandler = new Handler();

    private boolean mIsPaused = false;

    /**
     * Delay between refreshes in milliseconds, which is 30 seconds.
     */
    static final int REFRESH_DELAY = 30000;

    final Runnable refreshRunnable = new FicheRefresher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            mMatch = args.getParcelable("match");

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fgt_match_fiche, null, false);
        mSwitcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        mItemsList = (ExpandableListView) v.findViewById(R.id.items);
        return v;
    }

    private void initialize() {
        if (mMatch != null) {
            update();
        }
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType type, Bundle result) {
        switch (type) {
            case GET_MATCH_FICHE:
                // Only categories present in the result get an entry, so there are 0 to 3 groups;
                // goals and substitutions alone give two.
                mHashItems.clear();
                EventGoalList eventGoalList = result.getParcelable("event_goal");
                if (eventGoalList != null) {
                    mHashItems.put(EventCategory.GOALS, eventGoalList);
                }

                EventBookingList eventBookingList = result.getParcelable("event_booking");
                if (eventBookingList != null) {
                    mHashItems.put(EventCategory.BOOKING, eventBookingList);
                }

                EventSubstitutionList eventSubsList = result.getParcelable("event_subs");
                if (eventSubsList != null) {
                    mHashItems.put(EventCategory.SUBS, eventSubsList);
                }

                mItemsList.setAdapter(new MatchEventsAdapter(mHashItems, getActivity()));

                // On agrandit toutes les sections
                for (int i = 0; i < mHashItems.keySet().size(); i++) {
                    // Expands groups 0 up to the entry count minus one, matching the groups the
                    // adapter was given.
                    mItemsList.expandGroup(i);
                }

                setDatas();
                mSwitcher.setDisplayedChild(1);
                if (!mIsPaused) {
                    // Removing the pending post first keeps a single refresh queued even if
                    // results arrive faster than the delay.
                    mHandler.removeCallbacks(refreshRunnable);
                    mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
                }
                break;

            default:
                break;
        }
    }

    private void setDatas() {

    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle result) {
        switch (type) {
            case GET_MATCH_FICHE:
                // A failed load is retried after the same delay, so polling carries on through
                // errors.
                if (!mIsPaused) {
                    mHandler.removeCallbacks(refreshRunnable);
                    mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
                }
                break;
        }
    }

    /**
     * Does nothing before onCreateView has set mSwitcher; onViewCreated then loads through
     * initialize, so a match set early is not lost. mMatch must be non-null here.
     */
    public void update() {
        if (mSwitcher != null) {
            final Bundle args = new Bundle();
            args.putLong("match_id", mMatch.uid);
            loadRequest(WorkerType.GET_MATCH_FICHE, args);
            mSwitcher.setDisplayedChild(0);
        }
    }

    public void setMatch(Match aMatch) {
        this.mMatch = aMatch;
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
        mHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is false on the first resume, so no refresh is posted then; the first one
        // follows the first result.
        if (mIsPaused) {
            mIsPaused = false;
            mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
        }
    }

}
