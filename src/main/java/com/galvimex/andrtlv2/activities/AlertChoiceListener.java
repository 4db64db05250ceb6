/*
 * Keeps the alert dialog's shared boolean array in step with each checkbox toggle, so the confirm
 * listener reads the final choices from that same array.
 */
package com.galvimex.andrtlv2.activities;

import android.content.DialogInterface;

final class AlertChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final AlertButtonClickListener parent;
    final boolean[] selection;

    AlertChoiceListener(AlertButtonClickListener parent, boolean[] sel) {
        this.parent = parent;
        this.selection = sel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the checkbox index.
        selection[which] = isChecked;
    }
}
