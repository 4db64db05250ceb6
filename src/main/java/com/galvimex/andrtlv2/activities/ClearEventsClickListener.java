/*
 * Button click handler that asks ClubsService to clear the events for the fixed id 742040, using
 * the clicked view's context.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

import com.galvimex.andrtlv2.bubbleimpl.ClubsService;

final class ClearEventsClickListener implements View.OnClickListener {

    final TestActivity testActivity;

    ClearEventsClickListener(TestActivity testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public final void onClick(View v) {
        ClubsService.clearEvents(v.getContext(), 742040L);
    }

}
