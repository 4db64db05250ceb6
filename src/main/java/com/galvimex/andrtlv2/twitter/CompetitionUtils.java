/*
 * Maps CompetitionType values to numeric competition ids, display names and localized round
 * labels, builds team logo URLs by size, and decides whether match details can be opened.
 * formatRoundLabel turns cup rounds into the results_* strings, and isMatchDetailAvailable later
 * compares a round against those same strings, so both must use identical resources. The detail
 * check shows a toast or dialog when it refuses, so it needs a context that can show UI, on the
 * main thread. The other methods are lookups with fallbacks for unlisted types.
 */
package com.galvimex.andrtlv2.twitter;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.galvimex.andrtlv2.model.Match;
import com.galvimex.rtlfoot.R;

/**
 * Competition helpers: ids, team logo URLs, round labels and match detail availability.
 */
public final class CompetitionUtils {

    /**
     * True only for the six ids that getCompetitionId returns for COUPE_FRANCE, COUPE_LIGUE,
     * L1_FRANCE, L2_FRANCE, FRANCE_AMICAUX and FRANCE_QUALIFS; any other id, including those of
     * the European cups and foreign leagues, gives false.
     */
    public static boolean isSupportedCompetition(Match match) {
        return match.competitionId == 361L
                || match.competitionId == 362L
                || match.competitionId == 24L
                || match.competitionId == 104L
                || match.competitionId == 88L
                || match.competitionId == 336L;
    }

    /**
     * Types with no case (ALL, ETRANGER, EQUIPE_FRANCE, PLUS_PARTAGES, WORLD_AMICAUX,
     * WORLD_QUALIFS, AFRICA_QUALIFS) fall through and return 0, so 0 marks a type without an id.
     */
    public static long getCompetitionId(CompetitionType type) {
        long competitionId = 0;
        switch (type) {
            case WORLD_CUP:
                competitionId = 4L;
                break;
            case COUPE_FRANCE:
                competitionId = 361L;
                break;
            case COUPE_LIGUE:
                competitionId = 362L;
                break;
            case EUROPA_LEAGUE:
                competitionId = 6L;
                break;
            case L1_FRANCE:
                competitionId = 24L;
                break;
            case L2_FRANCE:
                competitionId = 104L;
                break;
            case FRANCE_AMICAUX:
                competitionId = 88L;
                break;
            case FRANCE_QUALIFS:
                competitionId = 336L;
                break;
            case COUPE_AFRIQUE_NATIONS:
                competitionId = 190L;
                break;
            case CHAMPIONS_LEAGUE:
                competitionId = 5L;
                break;
            case ENGLAND:
                competitionId = 8L;
                break;
            case ITALY:
                competitionId = 21L;
                break;
            case SPAIN:
                competitionId = 23L;
                break;
            case GERMANY:
                competitionId = 22L;
                break;
        }
        return competitionId;
    }

    /**
     * Picks a square pixel size token from logoSize and inserts it with the decimal team id into a
     * fixed URL pattern; for example, teamId 42 with MEDIUM yields a path ending in
     * Icones50-50/club_42.png.
     */
    public static String buildTeamLogoUrl(long teamId, LogoSize logoSize) {
        String teamIdStr = Long.toString(teamId);
        String sizeToken;
        switch (logoSize) {
            case SMALL:
                sizeToken = "30-30";
                break;
            case MEDIUM:
                sizeToken = "50-50";
                break;
            case NORMAL:
                sizeToken = "90-90";
                break;
            // HIDEF has no case of its own and lands here, giving the largest 120-120 icons.
            default:
                sizeToken = "120-120";
                break;
        }
        return String.format("http://www.thefanclub.com/data_externe_iphone/Foot/logo_teams_reduce/Icones%s/club_%s.png",
                sizeToken, teamIdStr);
    }

    /**
     * World Cup, Europa League and Champions League labels go through group formatting, the two
     * French cups through knockout translation, and the domestic leagues through matchday
     * formatting; any other type returns the label untouched.
     */
    public static String formatRoundLabel(Context context, String roundLabel, CompetitionType type) {
        switch (type) {
            case WORLD_CUP:
                roundLabel = formatGroupStage(context, roundLabel);
                break;
            case COUPE_FRANCE:
                roundLabel = translateKnockoutRound(context, roundLabel);
                break;
            case COUPE_LIGUE:
                roundLabel = translateKnockoutRound(context, roundLabel);
                break;
            case EUROPA_LEAGUE:
                roundLabel = formatGroupStage(context, roundLabel);
                break;
            case L1_FRANCE:
                roundLabel = formatJourneyLabel(context, roundLabel);
                break;
            case L2_FRANCE:
                roundLabel = formatJourneyLabel(context, roundLabel);
                break;
            case CHAMPIONS_LEAGUE:
                roundLabel = formatGroupStage(context, roundLabel);
                break;
            case ENGLAND:
                roundLabel = formatJourneyLabel(context, roundLabel);
                break;
            case ITALY:
                roundLabel = formatJourneyLabel(context, roundLabel);
                break;
            case SPAIN:
                roundLabel = formatJourneyLabel(context, roundLabel);
                break;
            case GERMANY:
                roundLabel = formatJourneyLabel(context, roundLabel);
                break;
        }
        return roundLabel;
    }

    /**
     * Only labels of zero or one character, such as a group letter "B", are wrapped by the
     * group_suffix format string; longer labels such as "1/8 Final" pass through unchanged.
     */
    private static String formatGroupStage(Context context, String roundLabel) {
        if (roundLabel.length() <= 1) {
            roundLabel = context.getString(R.string.group_suffix, roundLabel);
        }
        return roundLabel;
    }

    /**
     * A null label is returned as null. "0" and "1" get dedicated strings; any other value, for
     * example "12", is inserted into the eme_journee_suffix format.
     */
    private static String formatJourneyLabel(Context context, String roundLabel) {
        if (roundLabel != null) {
            if (roundLabel.equals("0")) {
                roundLabel = context.getString(R.string.journey_zero);
            } else if (roundLabel.equals("1")) {
                roundLabel = context.getString(R.string.first_journey);
            } else {
                roundLabel = context.getString(R.string.eme_journee_suffix, roundLabel);
            }
        }
        return roundLabel;
    }

    /**
     * Matches the English round names case-insensitively, so "quarter-finals" and "Quarter-Finals"
     * both become results_1_4. Null or unrecognised labels are returned unchanged, and
     * isMatchDetailAvailable then rejects them for both cups.
     */
    private static String translateKnockoutRound(Context context, String roundLabel) {
        if (roundLabel != null) {
            if (roundLabel.equalsIgnoreCase("1/64 Final")) {
                roundLabel = context.getString(R.string.results_1_64);
            } else if (roundLabel.equalsIgnoreCase("1/32 Final")) {
                roundLabel = context.getString(R.string.results_1_32);
            } else if (roundLabel.equalsIgnoreCase("1/16 Final")) {
                roundLabel = context.getString(R.string.results_1_16);
            } else if (roundLabel.equalsIgnoreCase("1/8 Final")) {
                roundLabel = context.getString(R.string.results_1_8);
            } else if (roundLabel.equalsIgnoreCase("Quarter-Finals")) {
                roundLabel = context.getString(R.string.results_1_4);
            } else if (roundLabel.equalsIgnoreCase("Semi-Finals")) {
                roundLabel = context.getString(R.string.results_1_2);
            } else if (roundLabel.equalsIgnoreCase("Final")) {
                roundLabel = context.getString(R.string.results_finale);
            }
        }
        return roundLabel;
    }

    /**
     * Types without a case, such as ALL or EQUIPE_FRANCE, yield the empty string rather than null.
     */
    public static String getCompetitionName(Context context, CompetitionType type) {
        String competitionName = "";
        switch (type) {
            case L1_FRANCE:
                competitionName = context.getString(R.string.menu_ligue1);
                break;
            case L2_FRANCE:
                competitionName = context.getString(R.string.menu_ligue2);
                break;
            case COUPE_FRANCE:
                competitionName = context.getString(R.string.menu_coupe_france);
                break;
            case COUPE_LIGUE:
                competitionName = context.getString(R.string.menu_coupe_ligue);
                break;
            case CHAMPIONS_LEAGUE:
                competitionName = context.getString(R.string.menu_coupe_champions);
                break;
            case EUROPA_LEAGUE:
                competitionName = context.getString(R.string.menu_ligue_europa);
                break;
            case WORLD_CUP:
                competitionName = context.getString(R.string.menu_world_cup);
                break;
            case FRANCE_AMICAUX:
                competitionName = context.getString(R.string.menu_france_amicaux);
                break;
            case FRANCE_QUALIFS:
                competitionName = context.getString(R.string.menu_france_qualifs);
                break;
            case ENGLAND:
                competitionName = context.getString(R.string.menu_england);
                break;
            case ITALY:
                competitionName = context.getString(R.string.menu_italy);
                break;
            case SPAIN:
                competitionName = context.getString(R.string.menu_spain);
                break;
            case GERMANY:
                competitionName = context.getString(R.string.menu_germany);
                break;
            case ETRANGER:
                competitionName = context.getString(R.string.menu_etranger);
                break;
        }
        return competitionName;
    }

    /**
     * Decides whether a match's detail screen may open for this competition and round. Every false
     * result comes with a toast or, for the Coupe de la Ligue, an alert dialog explaining why, so
     * callers need not report the refusal again.
     */
    public static boolean isMatchDetailAvailable(Context context, CompetitionType type, String round) {
        boolean available = false;
        switch (type) {
            // League, World Cup and French national-team competitions allow details whatever the
            // round.
            case L1_FRANCE:
            case WORLD_CUP:
            case L2_FRANCE:
            case FRANCE_AMICAUX:
            case FRANCE_QUALIFS:
                available = true;
                break;
            case COUPE_FRANCE:
                if (round == null) {
                    showToast(context, R.string.error_match_detail_unknown);
                } else if (round.equalsIgnoreCase(context.getString(R.string.results_1_32))) {
                    available = true;
                } else if (round.equalsIgnoreCase(context.getString(R.string.results_1_16))) {
                    available = true;
                } else if (round.equalsIgnoreCase(context.getString(R.string.results_1_8))) {
                    available = true;
                } else if (round.equalsIgnoreCase(context.getString(R.string.results_1_4))) {
                    available = true;
                } else if (round.equalsIgnoreCase(context.getString(R.string.results_1_2))) {
                    available = true;
                } else if (round.equalsIgnoreCase(context.getString(R.string.results_finale))) {
                    available = true;
                } else {
                    showToast(context, R.string.error_match_detail_coupe_france);
                }
                break;
            case COUPE_LIGUE:
                // Unlike the Coupe de France branch, this comparison is case-sensitive and starts
                // at the 1/16 round; calling equals on the resource string keeps a null round from
                // throwing and sends it to the dialog instead.
                if (context.getString(R.string.results_1_16).equals(round)
                        || context.getString(R.string.results_1_8).equals(round)
                        || context.getString(R.string.results_1_4).equals(round)
                        || context.getString(R.string.results_1_2).equals(round)
                        || context.getString(R.string.results_finale).equals(round)) {
                    available = true;
                } else {
                    // The dialog has a single OK button with no listener, so dismissing it only
                    // closes it, and the method still returns false.
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.match_detail_unavailable_16_eme)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                break;
            // The European cups and the four foreign leagues show the same refusal message, split
            // into two case groups.
            case EUROPA_LEAGUE:
            case CHAMPIONS_LEAGUE:
                showToast(context, R.string.error_match_detail_competion);
                break;
            case ENGLAND:
            case ITALY:
            case SPAIN:
            case GERMANY:
                showToast(context, R.string.error_match_detail_competion);
                break;
            // Covers ALL, ETRANGER, EQUIPE_FRANCE and the other unlisted types with a generic
            // refusal.
            default:
                showToast(context, R.string.error_match_detail_unknown);
        }
        return available;
    }

    /**
     * Shows a long-duration toast with the resolved string; Toast must be created on a thread with
     * a Looper, normally the UI thread.
     */
    private static void showToast(Context context, int stringId) {
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_LONG).show();
    }
}
