/*
 * Handles the OK button of the alert dialog by passing the match and the checkbox states, as
 * edited through AlertChoiceListener, to the ResultFragment's manageAlertSelection. Cancel has no
 * listener, so edits made before it are dropped.
 */
package com.galvimex.andrtlv2.fragments;

import android.content.DialogInterface;

import com.galvimex.andrtlv2.model.Match;

final class AlertConfirmListener implements DialogInterface.OnClickListener {
    final AlertClickListener parent;
    final Match match;
    final boolean[] checkedItems;

    AlertConfirmListener(final AlertClickListener parent, final Match match, final boolean[] checkedItems) {
        super();
        this.parent = parent;
        this.match = match;
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        parent.fragment.manageAlertSelection(match, checkedItems);
    }
}
