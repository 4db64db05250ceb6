/*
 * Hosts the share screen from layout_share and passes activity results on to the fragment with id
 * share_fragment. It has no analytics page name and leaves request callbacks to the base class.
 */
package com.galvimex.andrtlv2.activities;

import android.content.Intent;
import android.os.Bundle;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

public class CustomShareActivity extends NetcoDataActivity
{
    public void onRequestFinishedSuccess(WorkerType paramWorkerType, Bundle paramBundle)
    {
        super.onRequestFinishedSuccess(paramWorkerType, paramBundle);
    }

    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
    }

    /** The Facebook sign-in is started on this activity: its result goes on to ShareFragment. */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment with id share_fragment must be attached; otherwise the lookup returns null
        // before the call.
        getSupportFragmentManager().findFragmentById(R.id.share_fragment).onActivityResult(requestCode, resultCode, data);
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
