/*
 * Listens for ad load results for a PubPhoneFragment, where only a failed load has an effect: it
 * hides the ad view through HideAdRunnable.
 */
package com.galvimex.andrtlv2.fragments;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

final class AdResponseListener implements SASAdView.AdResponseHandler {
    final PubPhoneFragment fragment;

    AdResponseListener(final PubPhoneFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void adLoadingCompleted(final SASAdElement element) {
    }

    @Override
    public final void adLoadingFailed(final Exception e) {
        // The hide touches views, so it is posted to the activity's UI thread.
        fragment.getActivity().runOnUiThread(new HideAdRunnable(this));
    }
}
