/*
 * Shows the list of competitions for alert setup. The CompetitionAdapter is built locally instead
 * of loaded through a request, so refresh switches the view to child 1 right away. The request
 * callbacks add nothing to the base class's behaviour.
 */
package com.galvimex.andrtlv2.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.CompetitionAdapter;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

/**
 * Uses the same ribbon menu id and ad identifier as the other alert screens.
 */
public class AlertsCompetitionsListActivity extends NetcoDataActivity
{
    private ListView list;
    private ViewSwitcher switcher;

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        refresh();
    }

    /**
     * Requires setContentView to have assigned switcher and list, since both are used here. Child
     * 0 is shown only for the short time it takes to build the adapter.
     */
    private void refresh()
    {
        this.switcher.setDisplayedChild(0);
        CompetitionAdapter adapter = new CompetitionAdapter(this);
        this.list.setAdapter(adapter);
        // The listener receives the same adapter that the list shows, so a click can resolve its
        // row.
        this.list.setOnItemClickListener(new CompetitionClickListener(this, adapter));
        this.switcher.setDisplayedChild(1);
    }

    public void onRequestFinishedSuccess(WorkerType paramWorkerType, Bundle paramBundle)
    {
        super.onRequestFinishedSuccess(paramWorkerType, paramBundle);
    }

    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
    }

    public void setContentView()
    {
        setContentView(R.layout.layout_alerts_list);
        this.switcher = ((ViewSwitcher)findViewById(R.id.switcher));
        this.list = ((ListView)findViewById(R.id.list));
    }

    public long getRibbonMenuId()
    {
        return 2131165522L;
    }

    public String getGoogleAnalyticsPageName()
    {
        return "AlertsCompList";
    }

    public int getAdIdentifier()
    {
        return 911;
    }
}
