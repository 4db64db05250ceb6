package com.galvimex.andrtlv2.activities;

import android.os.Bundle;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

/**
 * Share screen. It reports no analytics page name, leaves successful requests to the base class
 * and ignores errors.
 */
public class CustomShareActivity extends NetcoDataActivity
{
    public void onRequestFinishedSuccess(WorkerType paramWorkerType, Bundle paramBundle)
    {
        super.onRequestFinishedSuccess(paramWorkerType, paramBundle);
    }

    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
    }

    public void setContentView()
    {
        setContentView(R.layout.layout_share);
    }

    public long getRibbonMenuId()
    {
        return 0L;
    }

    public String getGoogleAnalyticsPageName()
    {
        return null;
    }

    public int getAdIdentifier()
    {
        return 911;
    }
}
