/*
 * Shows the rankings tied to a match and refreshes them on a timer. The match comes from the
 * "match" argument or from setMatch. update requests GET_MATCH_RANKING with the match's
 * competitionId, sent under the "match_id" key, and shows the switcher's first child until a
 * result arrives. A success stores the Ranking list, rebuilds the grouped adapter and shows the
 * second child. Both success and error post refreshRunnable after REFRESH_DELAY unless paused;
 * onPause cancels the pending post and onResume posts again.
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
import com.galvimex.andrtlv2.adapters.RankingTeamAdapter;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.model.Ranking;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchRankingFragment extends NetcoDataFragment {
    private Match mMatch;

    // Listview adapter data
    private final ArrayList<String> mIndexes = new ArrayList<String>();
    /**
     * Group order comes from mIndexes and each group's Ranking from this map, both keyed by
     * Ranking.key.
     */
    private final Map<String, Ranking> mHashItems = new HashMap<String, Ranking>();

    private ViewSwitcher mSwitcher;

    private ExpandableListView mItemsList;

    /**
     * The last list received; null or empty keeps the adapter already shown.
     */
    private ArrayList<Ranking> mItems;

    final Handler mHandler = new Handler();

    private boolean mIsPaused = false;

    static final int REFRESH_DELAY = 30000;

    final Runnable refreshRunnable = new RankingRefresher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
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
        final View v = inflater.inflate(R.layout.fgt_match_ranking, null, false);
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
            case GET_MATCH_RANKING:
                mItems = result.getParcelableArrayList("result");
                setDatas();
                mSwitcher.setDisplayedChild(1);
                if (!mIsPaused) {
                    mHandler.removeCallbacks(refreshRunnable);
                    mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
                }
                break;

            default:
                break;
        }
    }

    private void setDatas() {
        // A null or empty result changes nothing, so the previous groups stay on screen.
        if (mItems != null && mItems.size() > 0) {
            mIndexes.clear();
            mHashItems.clear();

            // Groups follow the order of the result. If two rankings share a key, mIndexes lists
            // it twice while the map keeps the later ranking.
            for (Ranking aRanking : mItems) {
                final String key = aRanking.key;
                mIndexes.add(key);
                mHashItems.put(key, aRanking);
            }
            final RankingTeamAdapter aAdapter = new RankingTeamAdapter(getActivity(), mIndexes, mHashItems);
            mItemsList.setAdapter(aAdapter);

            // On agrandit toutes les sections
            for (int i = 0; i < aAdapter.getGroupCount(); i++) {
                mItemsList.expandGroup(i);
            }
        }

    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle result) {
        switch (type) {
            case GET_MATCH_RANKING:
                // A failed load is retried after the same delay.
                if (!mIsPaused) {
                    mHandler.removeCallbacks(refreshRunnable);
                    mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
                }
                break;
        }
    }

    public void update() {
        // Waits for onCreateView; onViewCreated then calls update through initialize when a match
        // is set. mMatch must be non-null here.
        if (mSwitcher != null) {
            final Bundle args = new Bundle();
            args.putLong("match_id", mMatch.competitionId);
            loadRequest(WorkerType.GET_MATCH_RANKING, args);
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
        // No refresh is posted on the first resume; the first one comes after the first result.
        if (mIsPaused) {
            mIsPaused = false;
            mHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
        }
    }

}
