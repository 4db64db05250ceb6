/*
 * Passes the match and the shared selection array to the live activity when the alert dialog's OK
 * button is pressed. Cancel has no listener, so cancelled toggles reach only the array.
 */
package com.galvimex.andrtlv2.activities;

import android.content.DialogInterface;

import com.galvimex.andrtlv2.model.Match;

final class AlertConfirmListener implements DialogInterface.OnClickListener {
    final AlertButtonClickListener parent;
    final Match match;
    final boolean[] selection;

    AlertConfirmListener(AlertButtonClickListener parent, Match match, boolean[] sel) {
        this.parent = parent;
        this.match = match;
        this.selection = sel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.manageAlertSelection(match, selection);
    }
}
