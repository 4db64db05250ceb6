/*
 * Reads the competition type, stored as an enum ordinal, before super.onCreate so that
 * setContentView can set the title and build a tabbed pager for it. The launch flags send a later
 * intent to an instance already on top. There onNewIntent swaps the new type into the same adapter
 * and indicator instead of rebuilding the views. The ribbon menu id is always read from the
 * current intent, which onNewIntent replaces.
 */
package com.galvimex.andrtlv2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.MainPagerAdapter;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.RibbonMenuNavigator;
import com.galvimex.rtlfoot.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Results of a competition, with its ranking tab where it has one (MainPagerAdapter). A screen
 * already on top takes the next competition in place.
 */
public class ResultsActivity extends NetcoDataActivity {

    private static final String EXTRA_RIBBON_ID = "ribbonId";

    private CompetitionType mType;
    private MainPagerAdapter mAdapter;
    private TabPageIndicator mIndicator;

    public static Intent getIntent(Context context, CompetitionType type) {
        // Ribbon id 0 is also the fallback getRibbonMenuId returns when the extra is absent.
        return getIntent(context, type, 0L);
    }

    /**
     * ribbonId is the sliding menu's item to mark as the current one.
     */
    public static Intent getIntent(Context context, CompetitionType type, long ribbonId) {
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance and
        // delivers this intent to its onNewIntent rather than creating another instance.
        return new Intent(context, ResultsActivity.class).putExtra("competitionType", type.ordinal())
                .putExtra(EXTRA_RIBBON_ID, ribbonId)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Read before super.onCreate, which runs setContentView().
        mType = CompetitionType.values()[getIntent().getIntExtra("competitionType", 0)];
        super.onCreate(bundle);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_results);
        ((TextView) findViewById(R.id.title)).setText(CompetitionUtils.getCompetitionName(this, mType));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), mType);
        pager.setAdapter(mAdapter);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(pager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and getRibbonMenuId
        // would report its old ribbon id.
        setIntent(intent);
        // The ordinal indexes values(); a missing extra gives 0, the first competition type.
        mType = CompetitionType.values()[intent.getIntExtra("competitionType", 0)];
        ((TextView) findViewById(R.id.title)).setText(CompetitionUtils.getCompetitionName(this, mType));
        // The indicator builds its tabs from the adapter, so it is notified next to redraw them
        // for the new type.
        mAdapter.setType(mType);
        mIndicator.notifyDataSetChanged();
    }

    /**
     * The banner under the results opens the forecasts, as the menu's item does.
     */
    public void setBook(CompetitionType type) {
        RibbonMenuNavigator.handleRibbonMenuClick(this, R.id.ribbon_menu_prono);
    }

    @Override
    public long getRibbonMenuId() {
        return getIntent().getLongExtra(EXTRA_RIBBON_ID, 0L);
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return "Results";
    }

    @Override
    public void onRequestFinishedError(WorkerType workerType, Bundle resultData) {
    }
}
