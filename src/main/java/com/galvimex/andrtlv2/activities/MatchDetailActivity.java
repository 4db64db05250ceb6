package com.galvimex.andrtlv2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.MatchPagerAdapter;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.fragments.MatchDetailsFragment;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.rtlfoot.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Details of the match given as the extra "match": its header and tabs, shown by
 * MatchDetailsFragment.
 */
public class MatchDetailActivity extends NetcoDataActivity {

    Match mMatch;
    // The pager that activities/MatchCountdownTimer rebuilds when the kick-off comes.
    MatchPagerAdapter mAdapter;
    ViewPager mPager;
    TabPageIndicator mIndicator;
    ViewSwitcher switcher;

    public static Intent getIntent(Context context, Match match) {
        return new Intent(context, MatchDetailActivity.class).putExtra("match", match);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mMatch = getIntent().getParcelableExtra("match");
        // On recreation the fragment manager restores the fragment.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, MatchDetailsFragment.newInstance(getMatchUid())).commit();
        }
    }

    long getMatchUid() {
        return mMatch.uid;
    }

    /**
     * Competition ids 361 and 362 are cups, which have no ranking tab.
     */
    final boolean isCupMatch(long competitionId) {
        return competitionId == 361 || competitionId == 362;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_match_detail);
    }

    @Override
    public long getRibbonMenuId() {
        return 0L;
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return "MatchDetail";
    }

    @Override
    public void onRequestFinishedError(WorkerType workerType, Bundle resultData) {
    }
}
