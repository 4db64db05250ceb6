/*
 * Full-screen ad screen: onCreate inflates the layout, attaches a state listener to the
 * interstitial view and loads an ad with ids read from resources, passing the response handler
 * created with this activity. Leaving through finish() opens HomeActivity, and onDestroy passes
 * destruction on to the ad view.
 */
package com.galvimex.andrtlv2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvimex.rtlfoot.R;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.ui.SASAdView;

public class InterstitielActivity extends Activity {

    private SASInterstitialView mBanner;

    /**
     * Built when the activity object is constructed, before onCreate runs.
     */
    private SASAdView.AdResponseHandler mInterstitialResponseHandler = new InterstitialAdResponseHandler(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_intertitiel_phone);

        mBanner = (SASInterstitialView) findViewById(R.id.banner);
        mBanner.addStateChangeListener(new InterstitialStateChangeListener(this));

        loadInterstitialAd();
    }

    // Loads the interstitial ad
    private void loadInterstitialAd() {
        SASInterstitialView.enableLogging();
        SASInterstitialView.setBaseUrl(getString(R.string.smartad_server_url));
        // Site, page and format ids all come from resources.
        mBanner.loadAd(getResources().getInteger(R.integer.smartad_site_id),
                getString(R.string.smartad_default_page_id),
                getResources().getInteger(R.integer.smartad_interstitial_format_id), true,
                "", mInterstitialResponseHandler);
    }

    /**
     * Every way out of this screen starts HomeActivity, once, before finishing.
     */
    @Override
    public void finish() {
        // isFinishing() is false only until super.finish() has run, so repeated calls do not start
        // HomeActivity again.
        if (!isFinishing()) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view is told only after the activity's own teardown.
        mBanner.onDestroy();
    }

}
