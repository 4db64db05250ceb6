/*
 * Opens a multi-choice dialog where the user picks which alert kinds (scores, lineups, periods) to
 * follow for the match behind a tapped list row. The same boolean array is updated in place by
 * AlertChoiceListener on each toggle. AlertConfirmListener hands that array to the activity only
 * when OK is pressed.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.view.View;

import com.galvimex.andrtlv2.model.Alert;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.utils.list.ListItemTag;

final class AlertButtonClickListener implements View.OnClickListener {
    final LiveActivity activity;

    AlertButtonClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's tag must be a ListItemTag that carries the group and child positions
        // of its row.
        ListItemTag liTag = (ListItemTag) v.getTag();
        Match match = activity.adapter.getMatch(liTag.groupPosition, liTag.childPosition);

        // A blank Alert is created here so the checkbox states below can be read without a null
        // check.
        if(match.alert == null) {
            match.alert = new Alert();
        }

        // The order must match ALERT_TYPES: index 0 is scores, 1 is lineups and 2 is periods.
        final boolean[] selection = new boolean[] {match.alert.scores, match.alert.lineups, match.alert.periods};
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(activity.ALERT_TYPES, selection, new AlertChoiceListener(this, selection))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new AlertConfirmListener(this, match, selection))
                .show();
    }
}
