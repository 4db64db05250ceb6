/*
 * Click handler for the action-bar live button: it starts LiveActivity from the clicked view's
 * context, through the owning NetcoDataActivity.
 */
package com.galvimex.andrtlv2.abstracts;

import android.content.Intent;
import android.view.View;

import com.galvimex.andrtlv2.activities.LiveActivity;

final class LiveButtonClickListener implements View.OnClickListener {
    final NetcoDataActivity activity;

    LiveButtonClickListener(NetcoDataActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
	activity.startActivity(new Intent(v.getContext(),
		LiveActivity.class));
    }
}
