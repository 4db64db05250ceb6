/*
 * Shows the forecasts layout and gives NetcoDataActivity this screen's ribbon menu item and
 * analytics page name; request errors are ignored.
 */
package com.galvimex.andrtlv2.activities;

import android.os.Bundle;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

/**
 * The forecasts screen of the sliding menu.
 */
public class PronoActivity extends NetcoDataActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_prono);
    }

    @Override
    public long getRibbonMenuId() {
        // This is also the id that ResultsActivity.setBook hands to the menu navigator.
        return R.id.ribbon_menu_prono;
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return "Prono";
    }

    @Override
    public void onRequestFinishedError(WorkerType workerType, Bundle resultData) {
    }
}
