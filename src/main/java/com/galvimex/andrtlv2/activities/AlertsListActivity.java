/*
 * Lists the teams whose alerts the user subscribed to. Refresh shows switcher child 0 and starts a
 * GET_SUBSCRIBED_ALERTS request. Its success callback builds a TeamAlertAdapter from the result
 * list and switches to child 1. The add menu item opens AlertsCompetitionsListActivity to choose
 * new teams.
 */
package com.galvimex.andrtlv2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.TeamAlertAdapter;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.rtlfoot.R;

public class AlertsListActivity extends NetcoDataActivity
{
    private ListView list;
    private ViewSwitcher switcher;

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        refresh();
    }

    /**
     * Requires switcher to be assigned by setContentView before this runs.
     */
    private void refresh()
    {
        this.switcher.setDisplayedChild(0);
        loadRequest(WorkerType.GET_SUBSCRIBED_ALERTS, new Bundle());
    }

    public void onRequestFinishedSuccess(WorkerType paramWorkerType, Bundle paramBundle)
    {
        super.onRequestFinishedSuccess(paramWorkerType, paramBundle);
        switch (paramWorkerType)
        {
        // The result arrives as a parcelable list of AlertTeam under the key "result". Results of
        // other worker types are ignored.
        case GET_SUBSCRIBED_ALERTS:
            this.list.setAdapter(new TeamAlertAdapter(this, paramBundle.<AlertTeam>getParcelableArrayList("result")));
            this.switcher.setDisplayedChild(1);
            break;
        default:
            break;
        }
    }

    /**
     * Errors are ignored, so after a failed request the switcher stays on child 0.
     */
    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
    }

    public void setContentView()
    {
        setContentView(R.layout.layout_alerts_list);
        this.switcher = ((ViewSwitcher)findViewById(R.id.switcher));
        this.list = ((ListView)findViewById(R.id.list));
        // The list shows list_empty_view when the adapter has no rows.
        this.list.setEmptyView(findViewById(R.id.list_empty_view));
    }

    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        getSupportMenuInflater().inflate(R.menu.add_menu, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    public boolean onMenuItemSelected(int paramInt, MenuItem paramMenuItem)
    {
        // The item event still goes to super after the new activity starts.
        if (paramMenuItem.getItemId() == R.id.menu_add)
            startActivity(new Intent(this, AlertsCompetitionsListActivity.class));
        return super.onMenuItemSelected(paramInt, paramMenuItem);
    }

    public long getRibbonMenuId()
    {
        return 2131165522L;
    }

    public String getGoogleAnalyticsPageName()
    {
        return "Alerts";
    }

    public int getAdIdentifier()
    {
        return 911;
    }
}
