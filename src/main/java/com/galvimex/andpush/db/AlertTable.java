/*
 * Names the four database tables, and DatabaseProvider uses each constant's ordinal as its URI
 * match code.
 */
package com.galvimex.andpush.db;

/**
 * Enum to manage the tables
 * 
 */
public enum AlertTable {
    TEAM_ALERTS("AlertRegistered"), MATCH_ALERTS("MatchAlerts"), MATCHED_NOTIFIED("MatchedNotified"), PODCAST_READ("PodcastRead");

    public String tableName;

    private AlertTable(String tableName) {
        this.tableName = tableName;
    }
}
