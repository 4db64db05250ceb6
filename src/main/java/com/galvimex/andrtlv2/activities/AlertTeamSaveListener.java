/*
 * Positive-button handler of the team alert dialog: gives the team and the selection array,
 * already edited in place by AlertTypeChoiceListener, to the activity's manageAlertSelection.
 */
package com.galvimex.andrtlv2.activities;

import android.content.DialogInterface;

import com.galvimex.andrtlv2.model.AlertTeam;

final class AlertTeamSaveListener implements DialogInterface.OnClickListener {

    final AlertTeamClickListener owner;

    final AlertTeam team;

    /**
     * Same array instance as the choice listener's, so at OK time it holds the final ticks.
     */
    final boolean[] selection;

    AlertTeamSaveListener(AlertTeamClickListener owner, AlertTeam team, boolean[] selection) {
        this.owner = owner;
        this.team = team;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.teamsActivity.manageAlertSelection(team, selection);
    }

}
