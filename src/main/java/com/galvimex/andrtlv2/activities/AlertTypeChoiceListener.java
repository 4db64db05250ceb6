/*
 * Records each checkbox toggle of the team alert dialog into the shared selection array, so the
 * save listener sees the current choices when OK is pressed.
 */
package com.galvimex.andrtlv2.activities;

import android.content.DialogInterface;

final class AlertTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final AlertTeamClickListener owner;

    final boolean[] selection;

    AlertTypeChoiceListener(AlertTeamClickListener owner, boolean[] selection) {
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which,
            boolean isChecked) {
        selection[which] = isChecked;
    }

}
