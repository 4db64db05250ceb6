/*
 * Opens a multi-choice dialog when a team row is tapped, seeded from that team's scores, lineups
 * and periods flags. AlertTypeChoiceListener writes each toggle into the shared sel array, and
 * AlertTeamSaveListener hands that same array to the activity on OK; cancel leaves the team
 * untouched.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.model.AlertTeam;

final class AlertTeamClickListener implements AdapterView.OnItemClickListener {

    final AlertsTeamsListActivity teamsActivity;

    AlertTeamClickListener(AlertsTeamsListActivity teamsActivity) {
        this.teamsActivity = teamsActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        final AlertTeam alertTeam = teamsActivity.mAdapter.getTeam(pos);
        // The dialog maps checked item i to sel[i], so this order has to follow ALERT_TYPES: index
        // 0 scores, 1 lineups, 2 periods.
        final boolean[] sel = new boolean[]{alertTeam.scores, alertTeam.lineups, alertTeam.periods};
        new AlertDialog.Builder(teamsActivity).setMultiChoiceItems(teamsActivity.ALERT_TYPES, sel,
                new AlertTypeChoiceListener(this, sel))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new AlertTeamSaveListener(this, alertTeam,
                        sel)).show();
    }

}
