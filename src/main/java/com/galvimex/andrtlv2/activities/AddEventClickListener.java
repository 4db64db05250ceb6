/*
 * Button click handler that asks ClubsService to add a new event for the fixed id 742040, using
 * the clicked view's context rather than the activity.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

import com.galvimex.andrtlv2.bubbleimpl.ClubsService;

final class AddEventClickListener implements View.OnClickListener {

    final TestActivity testActivity;

    AddEventClickListener(TestActivity testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public final void onClick(View v) {
        ClubsService.addNewEvent(v.getContext(), 742040L);
    }

}
