/*
 * Closes the interstitial activity when its ad fails to load. A successful load needs no action
 * here.
 */
package com.galvimex.andrtlv2.activities;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

final class InterstitialAdResponseHandler implements SASAdView.AdResponseHandler {
    final InterstitielActivity activity;

    InterstitialAdResponseHandler(InterstitielActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void adLoadingCompleted(SASAdElement adElement) {
    }

    @Override
    public final void adLoadingFailed(Exception e) {
        // Finishing the activity keeps the user from being left on an empty ad screen.
        activity.finish();
    }
}
