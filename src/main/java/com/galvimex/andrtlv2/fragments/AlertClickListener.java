/*
 * Opens the per-match alert dialog for a ResultFragment row. The clicked view's tag gives the
 * adapter position, and the match's current alert flags seed a checkbox array. AlertChoiceListener
 * and AlertConfirmListener share that array, so toggles are kept and only OK hands them to
 * manageAlertSelection.
 */
package com.galvimex.andrtlv2.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.galvimex.andrtlv2.model.Alert;
import com.galvimex.andrtlv2.model.Match;

final class AlertClickListener implements View.OnClickListener {
    final ResultFragment fragment;

    AlertClickListener(final ResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // The view's tag must hold an Integer adapter position, or this cast fails.
        final int position = (Integer)v.getTag();
        final Match match = (Match)fragment.mAdapter.getItem(position);
        // A match without alerts gets a new Alert so that its flags can be read below.
        if (match.alert == null) {
            match.alert = new Alert();
        }
        // This order fixes each index (0 scores, 1 lineups, 2 periods) and must line up with
        // ALERT_TYPES.
        final boolean[] checkedItems = new boolean[] { match.alert.scores, match.alert.lineups, match.alert.periods };
        new AlertDialog.Builder(fragment.getActivity()).setMultiChoiceItems(fragment.ALERT_TYPES, checkedItems,
                new AlertChoiceListener(this, checkedItems)).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new AlertConfirmListener(this, match, checkedItems)).show();
    }
}
