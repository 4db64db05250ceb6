/*
 * Holds one row of a standings table: team, competition and season identifiers plus counters such
 * as wins, losses, draws, points and place. It is built either from a JSON object with short keys
 * such as "nbg", "pts" and "place", read through JsonUtils, or from a Parcel. writeToParcel and
 * the Parcel constructor handle the same fields in one fixed order, and RankingItemCreator turns a
 * Parcel back into an instance through that constructor.
 */
package com.galvimex.andrtlv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class RankingItem implements Parcelable {

    public final String name;
    public final String group;
    public final String competitionName;
    public final String competitionCountryIso2;

    public final long teamId;
    public final long rankingId;
    public final long competitionId;
    public final long foreignCompetitionId;

    /**
     * Each int field is -1 when built from JSON that lacks its key, because every getInt call
     * passes -1 as the default.
     */
    public final int day;
    public final int wins;
    public final int losses;
    public final int draws;
    public final int difference;
    public final int goalDifference;
    public final int bp;
    public final int goalsForInt;
    public final int bc;
    public final int goalsAgainstInt;
    public final int place;
    public final int played;
    public final int points;
    public final int eventCount;
    public final int seasonId;
    public final int startPosition;

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with draws and ending
     * with points; Parcel values carry no names, so moving, adding or dropping a read without the
     * matching write shifts every later field onto the wrong value.
     */
    public RankingItem(Parcel in) {
        draws = in.readInt();
        competitionName = in.readString();
        goalsAgainstInt = in.readInt();
        competitionId = in.readLong();
        eventCount = in.readInt();
        goalDifference = in.readInt();
        losses = in.readInt();
        rankingId = in.readLong();
        wins = in.readInt();
        foreignCompetitionId = in.readLong();
        played = in.readInt();
        group = in.readString();
        competitionCountryIso2 = in.readString();
        startPosition = in.readInt();
        bp = in.readInt();
        name = in.readString();
        difference = in.readInt();
        goalsForInt = in.readInt();
        teamId = in.readLong();
        day = in.readInt();
        place = in.readInt();
        seasonId = in.readInt();
        bc = in.readInt();
        points = in.readInt();
    }

    /**
     * Maps each JSON key to one field, e.g. {"nbg":5,"nbn":2} gives wins 5, draws 2 and -1 for
     * every other int such as points; strings and longs use JsonUtils calls without an explicit
     * default.
     */
    public RankingItem(JSONObject ranking) {
        draws = JsonUtils.getInt(ranking, "nbn", -1);
        competitionName = JsonUtils.getString(ranking, "compname");
        goalsAgainstInt = JsonUtils.getInt(ranking, "bcInt", -1);
        competitionId = JsonUtils.getLong(ranking, "idcomp");
        eventCount = JsonUtils.getInt(ranking, "ev", -1);
        goalDifference = JsonUtils.getInt(ranking, "diff", -1);
        losses = JsonUtils.getInt(ranking, "nbp", -1);
        rankingId = JsonUtils.getLong(ranking, "classement_id");
        wins = JsonUtils.getInt(ranking, "nbg", -1);
        foreignCompetitionId = JsonUtils.getLong(ranking, "fk_comp_id");
        played = JsonUtils.getInt(ranking, "nbj", -1);
        group = JsonUtils.getString(ranking, "groupe");
        competitionCountryIso2 = JsonUtils.getString(ranking, "comp_iso2");
        startPosition = JsonUtils.getInt(ranking, "startpos", -1);
        bp = JsonUtils.getInt(ranking, "bp", -1);
        name = JsonUtils.getString(ranking, "name");
        difference = JsonUtils.getInt(ranking, "dif", -1);
        goalsForInt = JsonUtils.getInt(ranking, "bpInt", -1);
        teamId = JsonUtils.getLong(ranking, "fk_team_id");
        day = JsonUtils.getInt(ranking, "day", -1);
        place = JsonUtils.getInt(ranking, "place", -1);
        seasonId = JsonUtils.getInt(ranking, "saisonid", -1);
        bc = JsonUtils.getInt(ranking, "bc", -1);
        points = JsonUtils.getInt(ranking, "pts", -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints, longs and strings in the same sequence the Parcel constructor reads; a new
     * field needs a write here and a read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(draws);
        out.writeString(competitionName);
        out.writeInt(goalsAgainstInt);
        out.writeLong(competitionId);
        out.writeInt(eventCount);
        out.writeInt(goalDifference);
        out.writeInt(losses);
        out.writeLong(rankingId);
        out.writeInt(wins);
        out.writeLong(foreignCompetitionId);
        out.writeInt(played);
        out.writeString(group);
        out.writeString(competitionCountryIso2);
        out.writeInt(startPosition);
        out.writeInt(bp);
        out.writeString(name);
        out.writeInt(difference);
        out.writeInt(goalsForInt);
        out.writeLong(teamId);
        out.writeInt(day);
        out.writeInt(place);
        out.writeInt(seasonId);
        out.writeInt(bc);
        out.writeInt(points);
    }

    /**
     * Parcel readers, including Ranking's readList of its rows, use this creator to rebuild items
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<RankingItem> CREATOR = new RankingItemCreator();
}
