/*
 * Lists matches grouped by competition for one status filter and the date held by the host
 * activity. onViewCreated turns the "whenIsMatch" argument into a MatchStatusFilter and then
 * loads. update shows the switcher's first child and requests GET_MATCH_LIST. A success builds the
 * expandable list, opens each group, attaches the group click listener and shows the second child.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.activities.LiveActivity;
import com.galvimex.andrtlv2.activities.MatchStatusFilter;
import com.galvimex.andrtlv2.adapters.MatchResultsAdapter;
import com.galvimex.andrtlv2.model.Competition;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchListFragment extends NetcoDataFragment {
    private ExpandableListView list;

    private ViewSwitcher switcher;

    // Selects which matches the fragment requests
    private MatchStatusFilter when;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null) {
            // The argument is an ordinal: 0, also used when it is absent, picks the first constant
            // and 1 the second. A value past the last constant throws.
            when = MatchStatusFilter.values()[getArguments().getInt("whenIsMatch", 0)];
            update();
        }
    }

    public void update() {
        // The host must be a LiveActivity. An empty or null date sends no request and leaves the
        // switcher as it is.
        final String date =  ((LiveActivity)getActivity()).getDate();
        if(!TextUtils.isEmpty(date)) {
            switcher.setDisplayedChild(0);
            loadRequest(WorkerType.GET_MATCH_LIST, ArgBundles.whenMatchDateArgs(when, date));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fgt_live_match_list, null, false);
        switcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        list = (ExpandableListView) v.findViewById(R.id.list);
        return v;
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType type, Bundle result) {
        switch (type) {
            case GET_MATCH_LIST:
                // The result carries the competitions under "result", each with its matches; they
                // are shown by competition, every group open.
                final ArrayList<Competition> indexes = result.getParcelableArrayList("result");
                final HashMap<Competition, ArrayList<Match>> hashItems = new HashMap<Competition, ArrayList<Match>>();
                for(Competition aComp : indexes) {
                    hashItems.put(aComp, aComp.matches);
                }
                list.setAdapter(new MatchResultsAdapter(getActivity(), indexes, when, null));
                // There is one group per competition, so indexes.size() groups are expanded.
                for (int i = 0; i < indexes.size(); i++) {
                    list.expandGroup(i);
                }
                list.setOnGroupClickListener(new MatchListGroupClickListener(this));
                switcher.setDisplayedChild(1);
                break;
        }

    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle result) {

    }
}
