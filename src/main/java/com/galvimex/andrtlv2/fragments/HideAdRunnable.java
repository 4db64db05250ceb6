/*
 * Hides the ad banner of the listener's fragment by setting the view with id pub to GONE, so the
 * layout no longer reserves its space.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;

import com.galvimex.rtlfoot.R;

final class HideAdRunnable implements Runnable {
    final AdResponseListener listener;

    HideAdRunnable(final AdResponseListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Does nothing when the fragment currently has no view.
        if (listener.fragment.getView() != null) {
            View adPub = listener.fragment.findViewById(R.id.pub);
            if (adPub != null) {
                adPub.setVisibility(View.GONE);
            }
        }
    }
}
