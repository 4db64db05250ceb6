/*
 * Supplies a view pager with the pages for one competition: a results page, plus a ranking page
 * unless the type is COUPE_LIGUE, COUPE_FRANCE or FRANCE_AMICAUX. getItem builds each fragment
 * with the competition type in its arguments. Both getItem and onFragmentInstantiated keep
 * references to the fragments so that setType can push a new type into them. setType then calls
 * notifyDataSetChanged so the pager re-reads getCount, which moves between 1 and 2 pages as the
 * type changes.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.fragments.RankingFragment;
import com.galvimex.andrtlv2.fragments.ResultFragment;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.rtlfoot.R;
import com.galvimex.utils.pager.BaseFragmentPagerAdapter;

public class MainPagerAdapter extends BaseFragmentPagerAdapter {
    public MainPagerAdapter(Context context, FragmentManager fragmentManager, CompetitionType type) {
        super(fragmentManager);
        this.mType = type;
        mContext = context;
    }

    @Override
    protected final void onFragmentInstantiated(Fragment fragment, int position) {
        if (position == 0) {
            resultFragment = (ResultFragment) fragment;
        } else if (position == 1) {
            // The same three types that drop the ranking page are also tested in getItem,
            // getPageTitle and getCount, so a change to that set has to be made in all four
            // places.
            if (mType == CompetitionType.COUPE_LIGUE || mType == CompetitionType.COUPE_FRANCE
                    || mType == CompetitionType.FRANCE_AMICAUX) {
                rankingFragment = null;
            } else {
                rankingFragment = (RankingFragment) fragment;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        if (position == 0) {
            resultFragment = new ResultFragment();
            Bundle args = ArgBundles.competitionTypeArgs(mType);
            resultFragment.setArguments(args);
            result = resultFragment;
        } else if (position == 1) {
            // For COUPE_FRANCE, for example, getCount is 1, so page 1 should not be requested; if
            // it is, null is returned.
            if (mType != CompetitionType.FRANCE_AMICAUX && mType != CompetitionType.COUPE_LIGUE && mType != CompetitionType.COUPE_FRANCE) {
                rankingFragment = new RankingFragment();
                Bundle args = ArgBundles.competitionTypeArgs(mType);
                rankingFragment.setArguments(args);
                result = rankingFragment;
            }
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled results, and position 1 is titled ranking only for types that have
        // a ranking page; any other position falls back to the base class title.
        return position == 0 ? mContext.getString(R.string.tab_results) : position == 1 && mType != CompetitionType.COUPE_LIGUE && mType != CompetitionType.COUPE_FRANCE && mType != CompetitionType.FRANCE_AMICAUX ? mContext
                .getString(R.string.tab_ranking) : super.getPageTitle(position);
    }

    public final void setType(CompetitionType type) {
        mType = type;
        if (resultFragment != null) {
            resultFragment.setType(type);
        }
        if (rankingFragment != null) {
            rankingFragment.setType(type);
        }

        // Makes the pager pick up the page count for the new type, for example dropping from 2
        // pages to 1 when switching to COUPE_LIGUE.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 2;
        switch (mType) {
            case COUPE_LIGUE:
            case COUPE_FRANCE:
            case FRANCE_AMICAUX:
                count = 1;
                break;
            default:
                break;
        }
        return count;
    }

    private CompetitionType mType;
    private ResultFragment resultFragment;
    private RankingFragment rankingFragment;
    private final Context mContext;
}
