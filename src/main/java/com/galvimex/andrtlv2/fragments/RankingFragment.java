/*
 * Shows a team ranking for one competition in an expandable list whose groups are all expanded.
 * The competition ordinal comes from the fragment arguments once the view exists. update then
 * requests GET_TEAM_RANKING and shows the switcher's first child, and the success callback fills
 * the list and shows the second child. setType switches competition and reloads the same way.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.adapters.RankingTeamAdapter;
import com.galvimex.andrtlv2.model.Ranking;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankingFragment extends NetcoDataFragment  {
   
   /**
    * Built together with mHashItems in setDatas from each Ranking's key; a repeated key appears
    * twice here but only once in the map, which holds the later item.
    */
   private final ArrayList<String> mIndexes = new ArrayList<String>();
   private final Map<String,Ranking> mHashItems = new HashMap<String, Ranking>();
   
   private CompetitionType mType;
   private ArrayList<Ranking> mItems;
   private ExpandableListView mItemsList;
   private ViewSwitcher mSwitcher;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		initialize(getArguments());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{		
		 final View view = inflater.inflate(R.layout.fgt_ranking, null, false);
		 mSwitcher = (ViewSwitcher) view.findViewById(R.id.switcher);
		 mItemsList = (ExpandableListView) view.findViewById(R.id.items);	
		 return view;
	}

	private void initialize(Bundle bundle) 
	{
		if (bundle != null) 
		{ 		
			// The stored int is an ordinal into CompetitionType; a missing value gives the first
			// constant.
			mType = CompetitionType.values()[bundle.getInt("competitionType", 0)];  		
			update();
		}		
	}
	
	@Override
	public void onRequestFinishedSuccess(WorkerType type, Bundle rs) 
	{				
		switch (type) 
		{
		case GET_TEAM_RANKING:
			mItems = rs.getParcelableArrayList("result");						
			setDatas();
			mSwitcher.setDisplayedChild(1);
			break;
		default:
			break;
		}				
	}
	
	private void setDatas()
	{				
		// An empty or missing result leaves the previous list and adapter in place, though the
		// caller still switches to the second child.
		if(mItems != null && mItems.size() > 0)
		{
			mIndexes.clear();
			mHashItems.clear();
						
			for (Ranking item : mItems) 
			{			
				String index = item.key;
				mIndexes.add(index);
				mHashItems.put(index, item);
			}				
			
			RankingTeamAdapter adapter = new RankingTeamAdapter(getActivity(), mIndexes, mHashItems);
			mItemsList.setAdapter(adapter);
			for(int i = 0; i < adapter.getGroupCount(); ++i) 
			{
				mItemsList.expandGroup(i);
			}		
		}		
	}

	@Override
	public void onRequestFinishedError(WorkerType type, Bundle rs) {
	}

	/**
	 * Does nothing until onCreateView has set mSwitcher; the initialize call from onViewCreated
	 * then issues the first request.
	 */
	public void update() {
		if (mSwitcher != null) {
			loadRequest(WorkerType.GET_TEAM_RANKING, ArgBundles.competitionTypeExtras(mType));
			mSwitcher.setDisplayedChild(0);
		}
	}

	public void setType(CompetitionType type) {
		this.mType = type;
		update();
	}
	
}
