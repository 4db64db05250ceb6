/*
 * Builds the Bundles passed as arguments or extras between screens, with each helper filling a
 * fresh Bundle under fixed string keys that the reading side must use exactly. Enums are stored by
 * ordinal, so readers rebuild them from values(), and reordering an enum changes what a stored
 * number means.
 */
package com.galvimex.andrtlv2.data;

import android.os.Bundle;

import com.galvimex.andrtlv2.activities.MatchStatusFilter;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.twitter.CompetitionType;

public final class ArgBundles {
    /**
     * Intent extras of the match slide screen: the match uid (long) and the CompetitionType
     * (Serializable).
     */
    public static final String EXTRA_MATCH_UID = "match_uid";
    public static final String EXTRA_COMPETITION_TYPE = "competitionType";

    /**
     * The team id goes under team_id, while the match helpers below use match_id, so readers must
     * know which kind of alert they were given.
     */
    public static Bundle teamAlertArgs(long id, boolean score, boolean period, boolean lineup) {
        Bundle bundle = new Bundle();
        bundle.putLong("team_id", id);
        bundle.putBoolean("alert_score", score);
        bundle.putBoolean("alert_period", period);
        bundle.putBoolean("alert_lineup", lineup);
        // The card alert flag is always written as false; callers have no parameter to turn it on.
        bundle.putBoolean("alert_card", false);
        return bundle;
    }

    public static Bundle matchAlertArgs(long id, boolean score, boolean period, boolean lineup) {
        Bundle bundle = new Bundle();
        bundle.putLong("match_id", id);
        bundle.putBoolean("alert_score", score);
        bundle.putBoolean("alert_period", period);
        bundle.putBoolean("alert_lineup", lineup);
        bundle.putBoolean("alert_card", false);
        return bundle;
    }

    public static Bundle competitionTypeArgs(CompetitionType cType) {
        Bundle bundle = new Bundle();
        // Only the ordinal is stored, so a null cType throws NullPointerException here.
        bundle.putInt("competitionType", cType.ordinal());
        return bundle;
    }

    public static Bundle competitionTypeExtras(CompetitionType cType) {
        Bundle bundle = new Bundle();
        // Writes the same key and int as competitionTypeArgs, so both helpers produce equal
        // bundles.
        bundle.putInt("competitionType", cType.ordinal());
        return bundle;
    }

    public static Bundle matchArgs(Match match) {
        Bundle bundle = new Bundle();
        // Match must implement Parcelable for this call to compile; the reader gets it back with
        // getParcelable under the key match.
        bundle.putParcelable("match", match);
        return bundle;
    }

    public static Bundle whenMatchDateArgs(MatchStatusFilter when, String date) {
        Bundle bundle = new Bundle();
        // The filter is stored by ordinal beside the date string, which is put as given, null
        // included.
        bundle.putInt("whenIsMatch", when.ordinal());
        bundle.putString("date", date);
        return bundle;
    }

    public static Bundle matchIdArgs(long matchId) {
        Bundle bundle = new Bundle();
        bundle.putLong("match_id", matchId);
        return bundle;
    }
}
