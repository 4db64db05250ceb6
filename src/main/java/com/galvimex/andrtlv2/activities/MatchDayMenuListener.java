/*
 * Handles a pick in the match day menu. It shows the chosen day's date, first letter capitalised,
 * with its count on a second line. It then asks the activity to load that day, but only when the
 * day differs from the current one.
 */
package com.galvimex.andrtlv2.activities;

import android.content.DialogInterface;

import com.galvimex.andrtlv2.adapters.MatchDayAdapter;
import com.galvimex.andrtlv2.model.MatchDay;

final class MatchDayMenuListener implements DialogInterface.OnClickListener {
    final LiveActivity activity;
    final MatchDayAdapter adapter;

    MatchDayMenuListener(LiveActivity activity, MatchDayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MatchDay selectedDay = adapter.getDay(which);
        String date = activity.dateFormat.format(selectedDay.date);
        // Assumes the formatted date is not empty, since substring(0, 1) would otherwise throw.
        date = date.substring(0, 1).toUpperCase() + date.substring(1);
        activity.dayTextMenu.setText(String.format("%1$s\n(%2$d)", date, selectedDay.nb));

        // Reselecting the current day refreshes the label but skips the reload.
        if (!activity.currentMatchDay.date.equals(selectedDay.date)) {
            activity.currentMatchDay = selectedDay;
            activity.changeDate(true);
        }
        dialog.dismiss();
    }
}
