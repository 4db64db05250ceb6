/*
 * Watches the interstitial ad view's state and finishes the hosting activity as soon as the ad
 * view becomes hidden.
 */
package com.galvimex.andrtlv2.activities;

import com.smartadserver.android.library.ui.SASAdView;

final class InterstitialStateChangeListener implements SASAdView.OnStateChangeListener {
    final InterstitielActivity activity;

    InterstitialStateChangeListener(InterstitielActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(SASAdView.StateChangeEvent event) {
        // All other state events are ignored.
        if(event.getType() == SASAdView.StateChangeEvent.VIEW_HIDDEN) {
            activity.finish();
        }
    }
}
