/*
 * Bridges worker results and ribbon menu navigation. The two notify methods turn a raw integer
 * back into a WorkerType by ordinal and pass it, with its extras, to a DataRequestCallback.
 * handleRibbonMenuClick maps a ribbon menu item id to an Intent for the matching activity and
 * starts it from the given activity, mostly with FLAG_ACTIVITY_CLEAR_TOP so an existing instance
 * is brought forward instead of stacked. Competition-specific screens receive the CompetitionType
 * ordinal under the "competitionType" extra.
 */
package com.galvimex.andrtlv2.twitter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvimex.andrtlv2.activities.AlertsListActivity;
import com.galvimex.andrtlv2.activities.AlertsTeamsListActivity;
import com.galvimex.andrtlv2.activities.CreditsActivity;
import com.galvimex.andrtlv2.activities.CustomShareActivity;
import com.galvimex.andrtlv2.activities.HomeActivity;
import com.galvimex.andrtlv2.activities.LiveActivity;
import com.galvimex.andrtlv2.activities.PronoActivity;
import com.galvimex.andrtlv2.activities.ResultsActivity;
import com.galvimex.andrtlv2.activities.TwitterActivity;
import com.galvimex.andrtlv2.data.DataRequestCallback;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.rtlfoot.R;

/**
 * Forwards request results to callbacks and routes ribbon menu clicks to the appropriate screens.
 */
public final class RibbonMenuNavigator {

    /**
     * rawWorkerType must be a WorkerType ordinal from the same build; an out-of-range value throws
     * ArrayIndexOutOfBoundsException before the listener is called. The extras are passed on
     * unchanged.
     */
    public static void notifyRequestError(DataRequestCallback listener, int rawWorkerType, Bundle extras) {
        WorkerType type = WorkerType.values()[rawWorkerType];
        listener.onRequestFinishedError(type, extras);
    }

    /**
     * Uses the same ordinal decoding as notifyRequestError, routed to onRequestFinishedSuccess.
     */
    public static void notifyRequestSuccess(DataRequestCallback listener, int rawWorkerType, Bundle extras) {
        WorkerType type = WorkerType.values()[rawWorkerType];
        listener.onRequestFinishedSuccess(type, extras);
    }

    /**
     * Returns true for any known ribbon entry after starting its screen, and false for other ids
     * so the caller can handle them itself. The given activity is both the Intent's context and
     * the one that starts the new screen.
     */
    public static boolean handleRibbonMenuClick(FragmentActivity activity, int itemId) {
        Intent intent = null;
        switch (itemId) {
            // The plain home entry carries no competitionType extra, unlike the news entries
            // below.
            case R.id.ribbon_menu_home:
                intent = new Intent(activity, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // News entries reuse HomeActivity and differ only in the competitionType ordinal; for
            // example, L1_FRANCE is sent as 7 because it is the eighth constant.
            case R.id.ribbon_menu_news_ligue1:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.L1_FRANCE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_ligue2:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.L2_FRANCE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_coupe_france:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.COUPE_FRANCE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_coupe_ligue:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.COUPE_LIGUE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_equipe_france:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.EQUIPE_FRANCE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_coupe_champions:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.CHAMPIONS_LEAGUE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_europa:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.EUROPA_LEAGUE.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_news_etranger:
                intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("competitionType", CompetitionType.ETRANGER.ordinal());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_twitter:
                intent = new Intent(activity, TwitterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_live:
                intent = new Intent(activity, LiveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // Results entries get their Intent from ResultsActivity.getIntent, which receives the
            // CompetitionType itself, and no CLEAR_TOP flag is added here. Only the Ligue 1 entry
            // uses the overload with an extra long argument.
            case R.id.ribbon_menu_resultats_ligue1:
                intent = ResultsActivity.getIntent(activity, CompetitionType.L1_FRANCE, 2131165509L);
                break;
            case R.id.ribbon_menu_resultats_ligue2:
                intent = ResultsActivity.getIntent(activity, CompetitionType.L2_FRANCE);
                break;
            case R.id.ribbon_menu_resultats_coupe_france:
                intent = ResultsActivity.getIntent(activity, CompetitionType.COUPE_FRANCE);
                break;
            case R.id.ribbon_menu_resultats_coupe_ligue:
                intent = ResultsActivity.getIntent(activity, CompetitionType.COUPE_LIGUE);
                break;
            case R.id.ribbon_menu_resultats_world_cup:
                intent = ResultsActivity.getIntent(activity, CompetitionType.WORLD_CUP);
                break;
            case R.id.ribbon_menu_resultats_france_amicaux:
                intent = ResultsActivity.getIntent(activity, CompetitionType.FRANCE_AMICAUX);
                break;
            case R.id.ribbon_menu_resultats_spain:
                intent = ResultsActivity.getIntent(activity, CompetitionType.SPAIN);
                break;
            case R.id.ribbon_menu_resultats_england:
                intent = ResultsActivity.getIntent(activity, CompetitionType.ENGLAND);
                break;
            case R.id.ribbon_menu_resultats_italy:
                intent = ResultsActivity.getIntent(activity, CompetitionType.ITALY);
                break;
            case R.id.ribbon_menu_resultats_germany:
                intent = ResultsActivity.getIntent(activity, CompetitionType.GERMANY);
                break;
            case R.id.ribbon_menu_resultats_europa:
                intent = ResultsActivity.getIntent(activity, CompetitionType.EUROPA_LEAGUE);
                break;
            case R.id.ribbon_menu_resultats_coupe_champions:
                intent = ResultsActivity.getIntent(activity, CompetitionType.CHAMPIONS_LEAGUE);
                break;
            case R.id.ribbon_menu_prono:
                intent = new Intent(activity, PronoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // The general alerts list has no competition; the two entries after it open the team
            // alert list for Ligue 1 or Ligue 2 through the same competitionType ordinal extra.
            case R.id.ribbon_menu_alertes:
                intent = new Intent(activity, AlertsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_alertes_ligue1:
                intent = new Intent(activity, AlertsTeamsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("competitionType", CompetitionType.L1_FRANCE.ordinal());
                break;
            case R.id.ribbon_menu_alertes_ligue2:
                intent = new Intent(activity, AlertsTeamsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("competitionType", CompetitionType.L2_FRANCE.ordinal());
                break;
            case R.id.ribbon_menu_share:
                intent = new Intent(activity, CustomShareActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ribbon_menu_credits:
                intent = new Intent(activity, CreditsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // Unknown ids return before any Intent is started.
            default:
                return false;
        }
        // The new screen opens on top of the calling activity, which is not finished here.
        if (intent != null) {
            activity.startActivity(intent);
        }
        return true;
    }
}
