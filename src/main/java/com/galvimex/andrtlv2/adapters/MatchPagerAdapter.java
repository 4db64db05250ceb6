/*
 * Supplies the pages of a match's detail screen to a ViewPager as fragments, each given the match
 * through ArgBundles.matchArgs. The page count depends on the match: no match gives no pages, an
 * upcoming match gives a single composition page, and other matches give a sheet and a
 * composition, plus a ranking page unless ranking is left out. The adapter keeps the last fragment
 * it created for each role so that setMatch can push a new match into pages that already exist.
 * getItemPosition makes the pager rebuild its pages whenever the data set changes.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.fragments.MatchCompositionFragment;
import com.galvimex.andrtlv2.fragments.MatchFicheFragment;
import com.galvimex.andrtlv2.fragments.MatchRankingFragment;
import com.galvimex.rtlfoot.R;

public final class MatchPagerAdapter extends FragmentStatePagerAdapter {
	private MatchCompositionFragment compositionFragment;
	private MatchFicheFragment ficheFragment;
	private MatchRankingFragment rankingFragment = null;
	private final Context mContext;
	private Match mMatch;
	private boolean withoutRanking;

	public MatchPagerAdapter(Context ctx, FragmentManager fm) {
		// With no match, getCount returns 0 until a match is set.
		this(ctx, fm, null, false);
	}

	public MatchPagerAdapter(Context ctx, FragmentManager fm, Match match,
			boolean isSimpleMatch) {
		super(fm);
		mMatch = match;
		mContext = ctx;
		withoutRanking = isSimpleMatch;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment f = null;
		switch (pos) {
		case 1:
			compositionFragment = new MatchCompositionFragment();
			Bundle composition = ArgBundles.matchArgs(mMatch);
			compositionFragment.setArguments(composition);
			f = compositionFragment;
			break;
		case 2:
			// Without ranking this position returns null, but getCount of 2 keeps the pager from
			// asking for it.
			if (!withoutRanking) {
				rankingFragment = new MatchRankingFragment();
				Bundle ranking = ArgBundles.matchArgs(mMatch);
				rankingFragment.setArguments(ranking);
				f = rankingFragment;
			}
			break;
		case 0:
			if (mMatch.isUpcoming() == false) {
				ficheFragment = new MatchFicheFragment();
				Bundle fiche = ArgBundles.matchArgs(mMatch);
				ficheFragment.setArguments(fiche);
				f = ficheFragment;
			} else {
				compositionFragment = new MatchCompositionFragment();
				Bundle upcomingComposition = ArgBundles.matchArgs(mMatch);
				compositionFragment.setArguments(upcomingComposition);
				f = compositionFragment;
			}
			break;
		}
		return f;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every existing fragment is reported as gone, so notifyDataSetChanged makes the pager
		// recreate its pages through getItem with the current match.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		CharSequence cs = null;
		switch (pos) {
		case 1:
			cs = mContext.getString(R.string.tab_compo);
			break;
		case 2:
			if (!withoutRanking) {
				cs = mContext.getString(R.string.tab_ranking);
			}
			break;
		case 0:
			if (mMatch.isUpcoming() == false) {
				cs = mContext.getString(R.string.tab_fiche);
			} else {
				cs = mContext.getString(R.string.tab_compo);
			}
			break;
		}
		// Positions with no title of their own fall back to the superclass, whose default in
		// PagerAdapter is null.
		if (cs == null) {
			cs = super.getPageTitle(pos);
		}
		return cs;
	}

	/**
	 * Only fragments created so far are updated; a change in upcoming state changes getCount,
	 * which the pager only sees once it is told the data changed.
	 */
	public void setMatch(Match match) {
		mMatch = match;
		if (ficheFragment != null) {
			ficheFragment.setMatch(match);
		}
		if (rankingFragment != null) {
			rankingFragment.setMatch(match);
		}
		if (compositionFragment != null) {
			compositionFragment.setMatch(match);
		}
	}

	@Override
	public int getCount() {
		// Upcoming gives 1 page; otherwise 3, or 2 when ranking is left out, which matches the
		// positions getItem handles.
		if (mMatch == null) {
			return 0;
		} else if (mMatch.isUpcoming() == true) {
			return 1;
		} else {
			return withoutRanking ? 2 : 3;
		}
	}
}
