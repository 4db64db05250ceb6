/*
 * Applies the choice from the result filter dialog: which goes straight to the ResultFragment's
 * setSelection, and the dialog is then dismissed by hand.
 */
package com.galvimex.andrtlv2.fragments;

import android.content.DialogInterface;

final class IndexChoiceListener implements DialogInterface.OnClickListener {
    final ResultFilterClickListener parent;

    IndexChoiceListener(final ResultFilterClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        parent.fragment.setSelection(which);
        dialog.dismiss();
    }
}
