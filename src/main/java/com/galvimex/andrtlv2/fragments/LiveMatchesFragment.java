/*
 * Loads today's live matches once its view exists and lists them grouped by competition, with
 * every group open. The ViewSwitcher moves to its second child when the request ends, whether it
 * succeeded or failed. A tapped match replaces this fragment, in its own container, with that
 * match's details.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.activities.MatchStatusFilter;
import com.galvimex.andrtlv2.adapters.MatchResultsAdapter;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's live matches by competition. A tap shows the match's details in the same place.
 */
public class LiveMatchesFragment extends NetcoDataFragment implements ExpandableListView.OnChildClickListener {

    private ExpandableListView mList;
    private ViewSwitcher mSwitcher;
    private MatchResultsAdapter mAdapter;

    public static LiveMatchesFragment newInstance() {
        return new LiveMatchesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fgt_live_match_list, container, false);
        mSwitcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        mList = (ExpandableListView) v.findViewById(R.id.list);
        mList.setOnChildClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The date uses the device's default time zone; Locale.FRANCE only fixes how the digits
        // are written.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date());
        loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(MatchStatusFilter.LIVE, today));
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType type, Bundle result) {
        if (type == WorkerType.GET_MATCH_LIST) {
            mAdapter = new MatchResultsAdapter(getActivity(), result.getParcelableArrayList("result"),
                    MatchStatusFilter.LIVE, null);
            mList.setAdapter(mAdapter);
            // Groups are expanded one by one, so every match shows without a tap.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mList.expandGroup(i);
            }
            // Reached only for GET_MATCH_LIST results; other request types leave the switcher as
            // it is.
            mSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle result) {
        mSwitcher.setDisplayedChild(1);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // getId() is the container this fragment was added to; with no back stack entry, Back does
        // not restore the list.
        getFragmentManager().beginTransaction()
                .replace(getId(), MatchDetailsFragment.newInstance(mAdapter.getMatch(groupPosition, childPosition).uid))
                .commit();
        // Returning true tells the list the click was handled.
        return true;
    }
}
