/*
 * Runs the refresh loop for MatchCompositionFragment: each run updates the fragment, then reposts
 * the fragment's refreshRunnable on its handler after REFRESH_DELAY.
 */
package com.galvimex.andrtlv2.fragments;

final class CompositionRefresher implements Runnable {
    final MatchCompositionFragment fragment;

    CompositionRefresher(final MatchCompositionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.update();
        // The repost keeps the loop going until the handler's callbacks for refreshRunnable are
        // removed.
        fragment.mHandler.postDelayed(fragment.refreshRunnable, MatchCompositionFragment.REFRESH_DELAY);
    }
}
