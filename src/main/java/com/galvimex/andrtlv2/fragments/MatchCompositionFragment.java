/*
 * Shows a match's line-ups grouped by position and keeps them fresh with a delayed refresh. The
 * match comes from the "match" argument or from setMatch, and update() starts a GET_MATCH_COMPO
 * load only once the view exists, showing the switcher's first child meanwhile. Each finished
 * load, successful or not, re-arms a single 30-second refresh. onPause cancels it and sets a flag
 * that blocks re-arming, and onResume restarts the timer.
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
import com.galvimex.andrtlv2.adapters.CompoAdapter;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.model.Compo;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The line-ups of a match by position, home against away, reloaded every 30 s while shown.
 */
public class MatchCompositionFragment extends NetcoDataFragment {
    private Match mMatch;

    private ViewSwitcher mSwitcher;

    private ExpandableListView mItemsList;

    /**
     * A Handler made with no looper argument posts to the looper of the thread that creates the
     * fragment.
     */
    final Handler mHandler = new Handler();

    /**
     * Starts false so the first onResume posts nothing; the first refresh is armed by the first
     * load's callback.
     */
    private boolean mIsPaused = false;

    /**
     * In milliseconds: 30000 is 30 seconds.
     */
    static final int REFRESH_DELAY = 30000;

    /**
     * The same instance is posted and removed each time, which lets removeCallbacks find any
     * pending copy.
     */
    final Runnable refreshRunnable = new CompositionRefresher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMatch = getArguments().getParcelable("match");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fgt_match_compo, null, false);
        mSwitcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        mItemsList = (ExpandableListView) v.findViewById(R.id.items);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing loads until setMatch supplies a match.
        if (mMatch != null) {
            update();
        }
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType type, Bundle result) {
        if (type == WorkerType.GET_MATCH_COMPO) {
            final ArrayList<String> indexes = new ArrayList<String>();
            final HashMap<String, ArrayList<Compo>> compos = new HashMap<String, ArrayList<Compo>>();
            // Each name in "indexes" is also the result bundle's key for that position's list, and
            // the kept names keep their order as groups.
            final ArrayList<String> categories = result.getStringArrayList("indexes");
            if (categories != null) {
                for (String category : categories) {
                    // An empty position comes without its list, and is left out.
                    final ArrayList<Compo> players = result.getParcelableArrayList(category);
                    if (players != null) {
                        indexes.add(category);
                        compos.put(category, players);
                    }
                }
            }
            mItemsList.setAdapter(new CompoAdapter(getActivity(), indexes, compos));
            // Group i matches indexes.get(i), so only the kept positions are expanded.
            for (int i = 0; i < indexes.size(); i++) {
                mItemsList.expandGroup(i);
            }
            mSwitcher.setDisplayedChild(1);
            scheduleRefresh();
        }
    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle result) {
        if (type == WorkerType.GET_MATCH_COMPO) {
            // A failed load is retried after the same 30-second delay.
            scheduleRefresh();
        }
    }

    /**
     * At most one refresh is pending, and none while paused.
     */
    private void scheduleRefresh() {
        if (!mIsPaused) {
            // Removing first keeps at most one refresh pending when a load finishes while another
            // is already queued.
            mHandler.removeCallbacks(refreshRunnable);
            mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
        }
    }

    public void update() {
        // Before the view exists setMatch only keeps the match.
        if (mSwitcher != null) {
            // mMatch must be non-null here, since its uid is read directly.
            loadRequest(WorkerType.GET_MATCH_COMPO, ArgBundles.matchIdArgs(mMatch.uid));
            mSwitcher.setDisplayedChild(0);
        }
    }

    public void setMatch(Match aMatch) {
        mMatch = aMatch;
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
        // The flag check skips the first resume after creation, when no refresh was ever
        // cancelled.
        if (mIsPaused) {
            mIsPaused = false;
            mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
        }
    }
}
