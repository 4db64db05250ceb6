/*
 * Runs background data requests as a DataDroid WorkerService. Each incoming intent carries the
 * ordinal of a WorkerType, and the matching request object is created with this service as its
 * context and run through runRequest. A RuntimeException leads to a runtime failure reply, any
 * other exception or an unhandled type to a general failure reply. The service holds no state of
 * its own between intents.
 */
package com.galvimex.andrtlv2.data;

import android.content.Intent;
import android.util.Log;

import com.foxykeep.datadroid.service.WorkerService;
import com.galvimex.andrtlv2.data.request.AddMatchAlertRequest;
import com.galvimex.andrtlv2.data.request.AlertMatchesRequest;
import com.galvimex.andrtlv2.data.request.AlertTeamAddRequest;
import com.galvimex.andrtlv2.data.request.AlertTeamsRequest;
import com.galvimex.andrtlv2.data.request.TeamsByCompetitionRequest;
import com.galvimex.andrtlv2.data.request.CompetitionMatchesRequest;
import com.galvimex.andrtlv2.data.request.CompetitionResultsRequest;
import com.galvimex.andrtlv2.data.request.CompositionRequest;
import com.galvimex.andrtlv2.data.request.DeleteMatchAlertRequest;
import com.galvimex.andrtlv2.data.request.DeleteTeamAlertRequest;
import com.galvimex.andrtlv2.data.request.GroupRankingRequest;
import com.galvimex.andrtlv2.data.request.LiveAudioRequest;
import com.galvimex.andrtlv2.data.request.LiveMatchNotifier;
import com.galvimex.andrtlv2.data.request.LiveMatchesRequest;
import com.galvimex.andrtlv2.data.request.MatchDaysRequest;
import com.galvimex.andrtlv2.data.request.MatchEventsRequest;
import com.galvimex.andrtlv2.data.request.MatchRequest;
import com.galvimex.andrtlv2.data.request.NewsRequest;
import com.galvimex.andrtlv2.data.request.RankingRequest;
import com.galvimex.twitternetcolib.request.TwitterReplyRequest;
import com.galvimex.twitternetcolib.request.VerifyTwitterCredentialsRequest;

public class DataService extends WorkerService {
    private static final String LOG_TAG = DataService.class.getSimpleName();

    public DataService() {
        super();
    }

    /**
     * Picks the request that matches the worker type in the intent and hands the intent and that
     * request to runRequest.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {
        // The sender must put the WorkerType ordinal under this key; if it is missing, the -1
        // default makes the lookup below throw before the try block, so no failure reply is sent.
        int workerTypeOrdinal = intent.getIntExtra("com.foxykeep.datadroid.extras.workerType", -1);

        // The ordinal indexes WorkerType's declaration order, so sender and service must be built
        // with the same enum order.
        WorkerType workerTypeEnum = WorkerType.values()[workerTypeOrdinal];

        try {
            // Every case returns right after runRequest, so the lines after the switch run only
            // when no case matched.
            switch (workerTypeEnum) {
                case GET_NEWS:
                    runRequest(intent, new NewsRequest(this));
                    return;
                case GET_RESULTS:
                    runRequest(intent, new CompetitionResultsRequest(this));
                    return;
                case GET_TEAM_RANKING:
                    runRequest(intent, new GroupRankingRequest(this));
                    return;
                case GET_TEAMS_BY_COMPETITION_WORKER:
                    runRequest(intent, new TeamsByCompetitionRequest(this));
                    return;
                case GET_MATCH_FICHE:
                    runRequest(intent, new MatchEventsRequest(this));
                    return;
                case GET_MATCH_COMPO:
                    runRequest(intent, new CompositionRequest(this));
                    return;
                case GET_MATCH_RANKING:
                    runRequest(intent, new RankingRequest(this));
                    return;
                case GET_MATCHS_DAYS:
                    runRequest(intent, new MatchDaysRequest(this));
                    return;
                case GET_MATCH_LIST:
                    runRequest(intent, new CompetitionMatchesRequest(this));
                    return;
                // GET_SUBSCRIBED_ALERTS below uses this same AlertTeamsRequest, so both types go
                // through one request class.
                case GET_ALERTS_REGISTERED_TEAM:
                    runRequest(intent, new AlertTeamsRequest(this));
                    return;
                case GET_ALERTS_REGISTER_TEAM:
                    runRequest(intent, new AlertTeamAddRequest(this));
                    return;
                case REGISTER_MATCH_ALERT_WORKER:
                    runRequest(intent, new AddMatchAlertRequest(this));
                    return;
                case UNREGISTER_ALERT_WORKER:
                    runRequest(intent, new DeleteTeamAlertRequest(this));
                    return;
                case GET_MATCH_ALERTS_WORKER:
                    runRequest(intent, new AlertMatchesRequest(this));
                    return;
                case UNREGISTER_MATCH_ALERT_WORKER:
                    runRequest(intent, new DeleteMatchAlertRequest(this));
                    return;
                case GET_LIVE_COUNT:
                    runRequest(intent, new LiveMatchesRequest(this));
                    return;
                case GET_LIVE_AUDIO:
                    runRequest(intent, new LiveAudioRequest(this));
                    return;
                // This type runs LiveMatchNotifier through the same runRequest path as the data
                // fetches.
                case SHOW_BUBBLES_FOR_LIVE_MATCHES:
                    runRequest(intent, new LiveMatchNotifier(this));
                    return;
                case GET_MATCH:
                    runRequest(intent, new MatchRequest(this));
                    return;
                // Both Twitter requests come from a separate library package but are dispatched
                // the same way as the app's own requests.
                case VERIFY_TWITTER_CREDS:
                    runRequest(intent, new VerifyTwitterCredentialsRequest(this));
                    return;
                case GET_SUBSCRIBED_ALERTS:
                    runRequest(intent, new AlertTeamsRequest(this));
                    return;
                case TWITTER_REPLY:
                    runRequest(intent, new TwitterReplyRequest(this));
                    return;
            }
            // All 22 current WorkerType constants have a case, so this runs only if a constant is
            // added without one.
            Log.e(LOG_TAG, "This worker type is not implemented");
            sendFailure(intent);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "RuntimeException", e);
            sendRuntimeFailure(intent);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error", e);
            sendFailure(intent);
        }
    }
}
