/*
 * Shows a single-choice dialog that lists the ResultFragment's index keys with the current mIndex
 * preselected. A pick goes through IndexChoiceListener, which applies it and closes the dialog.
 */
package com.galvimex.andrtlv2.fragments;

import android.app.AlertDialog;
import android.view.View;

final class ResultFilterClickListener implements View.OnClickListener {
    final ResultFragment fragment;

    ResultFilterClickListener(final ResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        new AlertDialog.Builder(fragment.getActivity()).setSingleChoiceItems(
                fragment.mIndexes.toArray(new String[fragment.mIndexes.size()]), fragment.mIndex,
                new IndexChoiceListener(this)).show();
    }

}
