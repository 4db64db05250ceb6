/*
 * Keeps the title label under the pager in step with the pages: each page selection sets
 * mIndicatorLabel to the adapter's title for that position, while scroll events are ignored.
 */
package com.galvimex.andrtlv2.activities;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class IndicatorPageChangeListener implements OnPageChangeListener {

    final TwitterActivity twitterActivity;

    IndicatorPageChangeListener(TwitterActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    /**
     * Left empty; only page selection changes matter to the label.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        twitterActivity.mIndicatorLabel.setText(twitterActivity.mPager.getAdapter()
                .getPageTitle(position));
    }

}
