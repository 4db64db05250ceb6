/*
 * Opens the team list for a tapped competition row: the adapter maps the row position to a
 * competition, and that competition's enum ordinal is sent as the "competitionType" int extra to
 * AlertsTeamsListActivity.
 */
package com.galvimex.andrtlv2.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.adapters.CompetitionAdapter;

final class CompetitionClickListener implements AdapterView.OnItemClickListener {

    final CompetitionAdapter adapter;
    final AlertsCompetitionsListActivity competitionsActivity;

    CompetitionClickListener(AlertsCompetitionsListActivity competitionsActivity,
            CompetitionAdapter adapter) {
        this.competitionsActivity = competitionsActivity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        // Only the ordinal crosses the intent, so the receiving screen depends on the enum
        // constants keeping this same order.
        competitionsActivity.startActivity(new Intent(competitionsActivity,
                AlertsTeamsListActivity.class)
                .putExtra("competitionType", adapter.getCompetition(pos).ordinal()));
    }
}
