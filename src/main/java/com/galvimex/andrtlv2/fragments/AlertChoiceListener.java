/*
 * Copies each tick or untick in the alert multi-choice dialog into the shared checkedItems array,
 * which AlertConfirmListener reads when the user confirms.
 */
package com.galvimex.andrtlv2.fragments;

import android.content.DialogInterface;

final class AlertChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final AlertClickListener parent;
    final boolean[] checkedItems;

    AlertChoiceListener(final AlertClickListener parent, final boolean[] checkedItems) {
        super();
        this.parent = parent;
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
        // which is the row index, in the same order as the array built in AlertClickListener.
        checkedItems[which] = isChecked;
    }
}
