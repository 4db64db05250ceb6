/*
 * Runs the refresh loop for MatchRankingFragment: each run updates the fragment, then reposts the
 * fragment's refreshRunnable on mHandler after REFRESH_DELAY.
 */
package com.galvimex.andrtlv2.fragments;

final class RankingRefresher implements Runnable {
    final MatchRankingFragment fragment;

    RankingRefresher(final MatchRankingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.update();
        fragment.mHandler.postDelayed(fragment.refreshRunnable, MatchRankingFragment.REFRESH_DELAY);
    }
}
