/*
 * Names each background job DataService can run. Callers send a constant's ordinal, so declaration
 * order is part of the message format: reordering or inserting constants changes which job a sent
 * number selects.
 */
package com.galvimex.andrtlv2.data;

public enum WorkerType {
    GET_RESULTS,
    GET_TEAM_RANKING,
    GET_NEWS,
    GET_TEAMS_BY_COMPETITION_WORKER,
    GET_ALERTS_REGISTERED_TEAM,
    GET_ALERTS_REGISTER_TEAM,
    GET_MATCH_FICHE,
    GET_MATCH_COMPO,
    GET_MATCH_RANKING,
    GET_LIVE_COUNT,
    GET_LIVE_AUDIO,
    GET_SUBSCRIBED_ALERTS,
    GET_MATCHS_DAYS,
    GET_MATCH_LIST,
    UNREGISTER_ALERT_WORKER,
    UNREGISTER_MATCH_ALERT_WORKER,
    REGISTER_MATCH_ALERT_WORKER,
    GET_MATCH_ALERTS_WORKER,
    VERIFY_TWITTER_CREDS,
    TWITTER_REPLY,
    GET_MATCH,
    SHOW_BUBBLES_FOR_LIVE_MATCHES;

    /**
     * Nothing in this enum sets the flag, so getEnabled returns false for every constant.
     */
    private boolean enabled = false;
    
    public final boolean getEnabled() {
        return enabled;
    }
}
