/*
 * Static credits screen: it only inflates layout_credit and supplies the base class's ribbon,
 * analytics and ad values. It makes no requests, and its error callback does nothing.
 */
package com.galvimex.andrtlv2.activities;

import android.os.Bundle;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

public class CreditsActivity extends NetcoDataActivity
{
    private static final String GA_PAGENAME = "Credits";

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
    }

    public void setContentView()
    {
        setContentView(R.layout.layout_credit);
    }

    public String getGoogleAnalyticsPageName()
    {
        return "Credits";
    }

    public long getRibbonMenuId()
    {
        return 2131165526L;
    }

    public int getAdIdentifier()
    {
        return 911;
    }

    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
    }
}
