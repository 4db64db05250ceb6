/*
 * Runs the refresh loop for MatchFicheFragment: each run updates the fragment, then schedules the
 * fragment's refreshRunnable again on mHandler after REFRESH_DELAY.
 */
package com.galvimex.andrtlv2.fragments;

final class FicheRefresher implements Runnable {
    final MatchFicheFragment fragment;

    FicheRefresher(final MatchFicheFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.update();
        fragment.mHandler.postDelayed(fragment.refreshRunnable, MatchFicheFragment.REFRESH_DELAY);
    }

}
