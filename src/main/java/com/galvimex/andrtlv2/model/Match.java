/*
 * Models one match from the feed: teams, scores, cards, venue, referee, competition data and
 * period, plus the user's alert settings for it. The JSON constructor reads every field and then
 * asks AlertDao for an alert, first one stored for this match, then one set on either team. The
 * Parcel constructor and writeToParcel carry the feed fields and the alert state in one fixed
 * order. hasPenalties and isUpcoming derive state from the penalty scores and the period string.
 */
package com.galvimex.andrtlv2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;
import com.galvimex.andrtlv2.db.AlertDao;

public class Match implements Parcelable {

    public final String resultType;
    public final long uid;
    public final long team2Id;
    public final long team1Id;
    public final String idMls;
    public final String venueName;
    public final String matchDay;
    public final String refereeLastName;
    public final String refereeUid;
    public final int winner;
    public final String groupName;
    public final long compId;
    public final int time;
    public final long timestamp;
    public final long competitionId;
    public final String venueCity;
    public final String formation1;
    public final String formation2;
    public final String refereeFirstName;
    public final int live;
    public final String team2Name;
    public final String venueCountry;
    public final int score2;
    public final int score1;
    public final String matchType;
    /**
     * period is the only feed field that is not final, so it can be replaced after construction;
     * isUpcoming reads its current value.
     */
    public String period;
    public final String roundType;
    public final String dateBase;
    public final int tournamentOrder;
    public final String team1Name;
    public final long venueId;
    public final int redCardsTeam2;
    public final long unixDate;
    public final long seasonId;
    public final int yellowCardsTeam1;
    public final int yellowCardsTeam2;
    public final int redCardsTeam1;
    public final int roundNum;
    /**
     * After the JSON constructor this is never null: it is either the stored match alert or a new
     * Alert, filled from team flags when any were found.
     */
    public Alert alert;
    /**
     * True only when a match alert or team alert flags were found in AlertDao during JSON
     * construction, or when a parceled match carried 1 for it.
     */
    public boolean hasAlert = false;
    public boolean flagV = false;
    public boolean composSent = false;
    /**
     * Set by the screens while an alert request for this match is on its way.
     */
    public boolean alertPending = false;
    /**
     * Whether the score panel shows before kick-off; the feed has no key for it.
     */
    public boolean showScore = false;
    public final int penaltyScore1;
    public final int penaltyScore2;

    public Match(Context context, JSONObject json) {
        resultType = JsonUtils.getString(json, "result_type");
        uid = JsonUtils.getLong(json, "uid");
        team2Id = JsonUtils.getLong(json, "t2");
        team1Id = JsonUtils.getLong(json, "t1");
        idMls = JsonUtils.getString(json, "idmls");
        venueName = JsonUtils.getString(json, "venue_name");
        matchDay = JsonUtils.getString(json, "matchday");
        refereeLastName = JsonUtils.getString(json, "refereelastname");
        refereeUid = JsonUtils.getString(json, "refereeuid");
        winner = JsonUtils.getInt(json, "winner", -1);
        groupName = JsonUtils.getString(json, "groupname");
        compId = JsonUtils.getLong(json, "fk_comp_id");
        // composSent is read from the feed here but is not final, so screens may change it later;
        // its parceled value follows any such change.
        composSent = JsonUtils.getBoolean(json, "compo_sent");
        time = JsonUtils.getInt(json, "temps", -1);
        timestamp = JsonUtils.getLong(json, "timestamp");
        competitionId = JsonUtils.getLong(json, "comp_id");
        venueCity = JsonUtils.getString(json, "venue_city");
        formation1 = JsonUtils.getString(json, "formt1");
        formation2 = JsonUtils.getString(json, "formt2");
        refereeFirstName = JsonUtils.getString(json, "refereefirstname");
        live = JsonUtils.getInt(json, "live", -1);
        team2Name = JsonUtils.getString(json, "t2name");
        venueCountry = JsonUtils.getString(json, "venue_country");
        score2 = JsonUtils.getInt(json, "s2", -1);
        score1 = JsonUtils.getInt(json, "s1", -1);
        matchType = JsonUtils.getString(json, "match_type");
        period = JsonUtils.getString(json, "period");
        roundType = JsonUtils.getString(json, "round_type");
        dateBase = JsonUtils.getString(json, "datebase");
        tournamentOrder = JsonUtils.getInt(json, "order_tournoi", -1);
        team1Name = JsonUtils.getString(json, "t1name");
        venueId = JsonUtils.getLong(json, "venueid");
        redCardsTeam2 = JsonUtils.getInt(json, "nb_red_card_t2", -1);
        unixDate = JsonUtils.getLong(json, "unixdate") + 3600; // Add one hour
        seasonId = JsonUtils.getLong(json, "saisonid");
        yellowCardsTeam1 = JsonUtils.getInt(json, "nb_yellow_card_t1", -1);
        yellowCardsTeam2 = JsonUtils.getInt(json, "nb_yellow_card_t2", -1);
        redCardsTeam1 = JsonUtils.getInt(json, "nb_red_card_t1", -1);
        roundNum = JsonUtils.getInt(json, "round_num", -1);
        penaltyScore1 = JsonUtils.getInt(json, "ps1", -1);
        penaltyScore2 = JsonUtils.getInt(json, "ps2", -1);


        // Looks up an alert stored for this match uid first; a match alert takes precedence over
        // any team-level setting.
        alert = AlertDao.getMatchAlert(context, uid);

        if (alert != null)
            hasAlert = true;
        else {
            // With no match alert, a blank Alert is created so callers can read and edit it
            // without a null check, even when hasAlert stays false.
            alert = new Alert();

            // Team flags are read as an array whose slots 0, 1 and 2 are copied to scores, lineups
            // and periods; team1 is checked first.
            boolean[] flags = AlertDao.getAlertTeamFlags(context, team1Id);

            if (flags != null) {
                hasAlert = true;
                alert.scores = flags[0];
                alert.lineups = flags[1];
                alert.periods = flags[2];
            } else {
                // team2's flags are consulted only when team1 has none, so if both teams have
                // flags, team1's win.
                flags = AlertDao.getAlertTeamFlags(context, team2Id);

                if (flags != null) {
                    hasAlert = true;
                    alert.scores = flags[0];
                    alert.lineups = flags[1];
                    alert.periods = flags[2];
                }
            }
        }

    }

    /**
     * Missing penalty scores default to -1, so with neither present the sum is -2 and this is
     * false; with ps1 = 3 and ps2 = 4 the sum is 7 and it is true.
     */
    public final boolean hasPenalties() {
        return (penaltyScore1 + penaltyScore2) > 0;
    }

    public final boolean isUpcoming() {
        // The null check comes first so a missing period yields false; the match is upcoming when
        // the period equals PreMatch or PostPoned in any letter case.
        return period != null && ("PreMatch".equalsIgnoreCase(period) || "PostPoned".equalsIgnoreCase(period));
    }

    /**
     * Restores a match without touching AlertDao: alert, hasAlert, flagV and composSent come from
     * the Parcel, while alertPending and showScore are not parceled and so stay false. The order
     * must match writeToParcel field for field.
     */
    public Match(Parcel in) {
        resultType = in.readString();
        uid = in.readLong();
        team2Id = in.readLong();
        team1Id = in.readLong();
        idMls = in.readString();
        venueName = in.readString();
        matchDay = in.readString();
        refereeLastName = in.readString();
        refereeUid = in.readString();
        winner = in.readInt();
        groupName = in.readString();
        compId = in.readLong();
        time = in.readInt();
        timestamp = in.readLong();
        competitionId = in.readLong();
        venueCity = in.readString();
        formation1 = in.readString();
        formation2 = in.readString();
        refereeFirstName = in.readString();
        live = in.readInt();
        team2Name = in.readString();
        venueCountry = in.readString();
        score2 = in.readInt();
        score1 = in.readInt();
        matchType = in.readString();
        period = in.readString();
        roundType = in.readString();
        dateBase = in.readString();
        tournamentOrder = in.readInt();
        team1Name = in.readString();
        venueId = in.readLong();
        redCardsTeam2 = in.readInt();
        // The parceled unixDate already includes the one-hour offset added in the JSON
        // constructor, so it is read back unchanged; a feed value of 1000 arrives here as 4600.
        unixDate = in.readLong();
        seasonId = in.readLong();
        yellowCardsTeam1 = in.readInt();
        yellowCardsTeam2 = in.readInt();
        redCardsTeam1 = in.readInt();
        roundNum = in.readInt();
        // The alert is read with Match's own class loader through readParcelable, after roundNum
        // and before the three boolean ints.
        alert = in.readParcelable(getClass().getClassLoader());
        // Booleans travel as ints, with 1 for true and 0 for false, matching the writes in
        // writeToParcel.
        hasAlert = in.readInt() == 1;
        flagV = in.readInt() == 1;
        composSent = in.readInt() == 1;
        penaltyScore1 = in.readInt();
        penaltyScore2 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultType);
        dest.writeLong(uid);
        dest.writeLong(team2Id);
        dest.writeLong(team1Id);
        dest.writeString(idMls);
        dest.writeString(venueName);
        dest.writeString(matchDay);
        dest.writeString(refereeLastName);
        dest.writeString(refereeUid);
        dest.writeInt(winner);
        dest.writeString(groupName);
        dest.writeLong(compId);
        dest.writeInt(time);
        dest.writeLong(timestamp);
        dest.writeLong(competitionId);
        dest.writeString(venueCity);
        dest.writeString(formation1);
        dest.writeString(formation2);
        dest.writeString(refereeFirstName);
        dest.writeInt(live);
        dest.writeString(team2Name);
        dest.writeString(venueCountry);
        dest.writeInt(score2);
        dest.writeInt(score1);
        dest.writeString(matchType);
        dest.writeString(period);
        dest.writeString(roundType);
        dest.writeString(dateBase);
        dest.writeInt(tournamentOrder);
        dest.writeString(team1Name);
        dest.writeLong(venueId);
        dest.writeInt(redCardsTeam2);
        dest.writeLong(unixDate);
        dest.writeLong(seasonId);
        dest.writeInt(yellowCardsTeam1);
        dest.writeInt(yellowCardsTeam2);
        dest.writeInt(redCardsTeam1);
        dest.writeInt(roundNum);
        // The alert is written with flags 0 regardless of the flags passed in.
        dest.writeParcelable(alert, 0);
        dest.writeInt(hasAlert ? 1 : 0);
        dest.writeInt(flagV ? 1 : 0);
        dest.writeInt(composSent ? 1 : 0);
        dest.writeInt(penaltyScore1);
        dest.writeInt(penaltyScore2);
    }

    public static final Parcelable.Creator<Match> CREATOR = new MatchCreator();

}
