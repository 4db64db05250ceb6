/*
 * Edits the alert choices (scores, lineups, periods) per team of one competition. Refresh first
 * loads the registered teams, then the competition's teams, whose result fills the list. Picking
 * new choices for a team puts it in the queue and marks it selected. It then sends a register
 * request, or an unregister request when every choice is off. The success or error callback copies
 * the confirmed flags or reverts, takes the team out of the queue and clears selected. The flag
 * array is compared with the team through getAlertValue.
 */
package com.galvimex.andrtlv2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.adapters.TeamAlertAdapter;
import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.rtlfoot.R;

import java.util.HashMap;

public class AlertsTeamsListActivity extends NetcoDataActivity
{
    /**
     * Labels for the three choices, in the order scores, lineups, periods. This matches the
     * indexes 0, 1 and 2 that getAlertValue reads.
     */
    String[] ALERT_TYPES;
    /**
     * Chosen from the intent's "competitionType" ordinal and used to request that competition's
     * teams.
     */
    private CompetitionType competition;
    private ListView list;
    TeamAlertAdapter mAdapter;
    private ViewSwitcher switcher;
    /**
     * Teams with a register or unregister request in flight, keyed by team id. The callbacks find
     * a team here by the "team_id" in the result bundle. A team that is not queued is left
     * unchanged.
     */
    private final HashMap<Long, AlertTeam> queue = new HashMap();

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.ALERT_TYPES = new String[] { getString(R.string.alertes_buts), getString(R.string.alertes_compos), getString(R.string.alertes_periodes) };
        initialize(getIntent());
        refresh();
    }

    private void initialize(Intent paramIntent)
    {
        // With no intent, competition keeps its previous value.
        if (paramIntent == null)
            return;
        // A missing extra gives ordinal 0. Only L1_FRANCE and L2_FRANCE change the title.
        this.competition = CompetitionType.values()[paramIntent.getIntExtra("competitionType", 0)];
        if (CompetitionType.L1_FRANCE == this.competition)
            ((TextView)findViewById(R.id.title)).setText(R.string.alertes_buts_ligue_1_title);
        else if (CompetitionType.L2_FRANCE == this.competition)
            ((TextView)findViewById(R.id.title)).setText(R.string.alertes_buts_ligue_2_title);
    }

    /**
     * Requires switcher to be assigned by setContentView. The list appears only after both chained
     * requests succeed.
     */
    private void refresh()
    {
        this.switcher.setDisplayedChild(0);
        loadRequest(WorkerType.GET_ALERTS_REGISTERED_TEAM, new Bundle());
    }

    public void onRequestFinishedSuccess(WorkerType paramWorkerType, Bundle paramBundle)
    {
        super.onRequestFinishedSuccess(paramWorkerType, paramBundle);
        switch (paramWorkerType)
        {
        case GET_TEAMS_BY_COMPETITION_WORKER:
        {
            this.mAdapter = new TeamAlertAdapter(this, paramBundle.<AlertTeam>getParcelableArrayList("result"));
            this.list.setAdapter(this.mAdapter);
            this.switcher.setDisplayedChild(1);
            break;
        }
        // Registered teams load first, and only their success triggers the competition's team
        // list.
        case GET_ALERTS_REGISTERED_TEAM:
            loadRequest(WorkerType.GET_TEAMS_BY_COMPETITION_WORKER, ArgBundles.competitionTypeExtras(this.competition));
            break;
        case GET_ALERTS_REGISTER_TEAM:
        {
            // On success the team takes the three flags from the result bundle, with a missing
            // flag read as false. Cards is always cleared. A result of false is handled as an
            // error.
            boolean registered = paramBundle.getBoolean("result", false);
            long teamId = paramBundle.getLong("team_id", 0L);
            if (registered)
            {
                if (this.queue.containsKey(Long.valueOf(teamId)))
                {
                    AlertTeam team = this.queue.get(Long.valueOf(teamId));
                    team.scores = paramBundle.getBoolean("alert_score", false);
                    team.lineups = paramBundle.getBoolean("alert_lineup", false);
                    team.periods = paramBundle.getBoolean("alert_period", false);
                    team.cards = false;
                    this.queue.remove(Long.valueOf(teamId));
                    team.selected = false;
                    if (this.mAdapter != null)
                    {
                        this.mAdapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
                }
                break;
            }
            // A refusal releases the team as a failed request does.
            onRequestFinishedError(paramWorkerType, paramBundle);
            break;
        }
        case UNREGISTER_ALERT_WORKER:
        {
            // A confirmed removal clears all four flags. A result of false goes to the error path.
            boolean unregistered = paramBundle.getBoolean("result", false);
            long teamId = paramBundle.getLong("team_id", 0L);
            if (unregistered)
            {
                if (this.queue.containsKey(Long.valueOf(teamId)))
                {
                    AlertTeam team = this.queue.get(Long.valueOf(teamId));
                    team.scores = false;
                    team.lineups = false;
                    team.periods = false;
                    team.cards = false;
                    this.queue.remove(Long.valueOf(teamId));
                    team.selected = false;
                    if (this.mAdapter != null)
                    {
                        this.mAdapter.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
                }
                break;
            }
            // A refusal releases the team as a failed request does.
            onRequestFinishedError(paramWorkerType, paramBundle);
            break;
        }
        default:
            break;
        }
    }

    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
        switch (paramWorkerType)
        {
        // A failed register or removal releases the team and clears selected, so its row drops
        // the spinner and it can be edited again. Errors of other types are ignored.
        case GET_ALERTS_REGISTER_TEAM:
        case UNREGISTER_ALERT_WORKER:
        {
            // A result without "team_id" gives 0 and matches no queued team unless one has id 0.
            long teamId = paramBundle.getLong("team_id", 0L);
            if (this.queue.containsKey(Long.valueOf(teamId)))
            {
                this.queue.get(Long.valueOf(teamId)).selected = false;
                this.queue.remove(Long.valueOf(teamId));
                this.mAdapter.notifyDataSetChanged();
            }
            // The toast is shown even when the team was not queued.
            Toast.makeText(this, getString(R.string.error_alert), Toast.LENGTH_LONG).show();
            break;
        }
        default:
            break;
        }
    }

    /**
     * A new intent can change the competition, so the title and both requests are redone.
     */
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        initialize(paramIntent);
        refresh();
    }

    /**
     * Sends a request only when the chosen flags differ from the team's current ones. For example,
     * a team with scores only (value 1) given {true, false, true} (value 6) is queued and a
     * register request is sent. The same team given {false, false, false} (value 0) gets an
     * unregister request. Identical choices send nothing and do not queue the team.
     */
    final void manageAlertSelection(AlertTeam paramAlertTeam, boolean[] paramArrayOfBoolean)
    {
        if ((paramAlertTeam == null) || (paramArrayOfBoolean == null))
            return;
        if (getAlertValue(paramAlertTeam) != getAlertValue(paramArrayOfBoolean))
        {
            this.queue.put(Long.valueOf(paramAlertTeam.id), paramAlertTeam);
            paramAlertTeam.selected = true;
            if (this.mAdapter != null)
                this.mAdapter.notifyDataSetChanged();
            // Both requests pass the flags to teamAlertArgs in the order index 0, 2, 1.
            if (getAlertValue(paramArrayOfBoolean) == 0)
                loadRequest(WorkerType.UNREGISTER_ALERT_WORKER, ArgBundles.teamAlertArgs(paramAlertTeam.id, paramArrayOfBoolean[0], paramArrayOfBoolean[2], paramArrayOfBoolean[1]));
            else
                loadRequest(WorkerType.GET_ALERTS_REGISTER_TEAM, ArgBundles.teamAlertArgs(paramAlertTeam.id, paramArrayOfBoolean[0], paramArrayOfBoolean[2], paramArrayOfBoolean[1]));
        }
    }

    /**
     * Weights scores 1, lineups 3 and periods 5. The eight combinations give eight distinct sums
     * (0, 1, 3, 4, 5, 6, 8, 9), so equal values mean equal flags. A null team counts as 0.
     */
    private int getAlertValue(AlertTeam paramAlertTeam)
    {
        int i = 0;
        if (paramAlertTeam == null)
            return i;
        if (paramAlertTeam.scores)
            i = 1;
        if (paramAlertTeam.lineups)
            i += 3;
        if (paramAlertTeam.periods)
            i += 5;
        return i;
    }

    /**
     * Same weights for indexes 0, 1 and 2. A null array, or one whose length is not 3, counts as
     * 0.
     */
    private int getAlertValue(boolean[] paramArrayOfBoolean)
    {
        int i = 0;
        if ((paramArrayOfBoolean == null) || (paramArrayOfBoolean.length != 3))
            return i;
        if (paramArrayOfBoolean[0])
            i = 1;
        if (paramArrayOfBoolean[1])
            i += 3;
        if (paramArrayOfBoolean[2])
            i += 5;
        return i;
    }

    public void setContentView()
    {
        setContentView(R.layout.layout_alerts_list);
        this.switcher = ((ViewSwitcher)findViewById(R.id.switcher));
        this.list = ((ListView)findViewById(R.id.list));
        // The click listener gets this activity; it has no adapter of its own.
        this.list.setOnItemClickListener(new AlertTeamClickListener(this));
    }

    public long getRibbonMenuId()
    {
        return 2131165522L;
    }

    public String getGoogleAnalyticsPageName()
    {
        return "AlertsTeams";
    }

    public int getAdIdentifier()
    {
        return 911;
    }
}
