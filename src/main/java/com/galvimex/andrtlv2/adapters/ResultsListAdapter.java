/*
 * Binds each Match of a results list to a row: team logos and names, a score or a kickoff date,
 * the live minute, a penalty score and an alert toggle. The period string chooses the branch:
 * PreMatch and PostPoned show only the date, while any other status, null included, shows the
 * score. FullTime adds the full date, and any other status with a known minute shows that minute
 * as live. Rows are recycled, so the live and penalty views are reset to GONE first, and each
 * branch sets the visibility of the views it owns.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.foxykeep.datadroid.a.SimpleListAdapter;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;
import com.galvimex.utils.CheckableImageView;
import com.galvimex.utils.EvenRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class ResultsListAdapter extends SimpleListAdapter {
    public ResultsListAdapter(Context context, ArrayList<Match> matches,
            View.OnClickListener onAlertClickListener) {
        super(matches);
        // Kickoff dates are formatted with the French locale, while the full-time date uses the
        // default locale.
        dateFormat = new SimpleDateFormat(context.getString(R.string.results_match_date),
                Locale.FRANCE);
        mOnAlertClickListener = onAlertClickListener;
        fullDateFormat = new SimpleDateFormat(context.getString(R.string.date_format_results));
    }

    private static String getScore(Match match) {
        // Scores of 2 and 1 give "2 - 1".
        return String.format("%s - %s", Integer.toString(match.score1),
                Integer.toString(match.score2));
    }

    @Override
    public View bindView(int position, View view, Object object) {
        View v = view;
        Match match = (Match) object;
        EvenRelativeLayout layout = (EvenRelativeLayout) v;
        if (layout != null) {
            // Positions 0, 2 and 4 get the even styling, giving alternating row backgrounds.
            layout.setEven(position % 2 == 0);
        }
        ((AsyncImageView) v.findViewById(R.id.a_img)).setUrl(CompetitionUtils.buildTeamLogoUrl(
                match.team1Id, LogoSize.NORMAL));
        ((AsyncImageView) v.findViewById(R.id.b_img)).setUrl(CompetitionUtils.buildTeamLogoUrl(
                match.team2Id, LogoSize.NORMAL));
        ((TextView) v.findViewById(R.id.a_name)).setText(match.team1Name.replace("-", " - "));
        ((TextView) v.findViewById(R.id.b_name)).setText(match.team2Name.replace("-", " - "));

        TextView dateView = ((TextView) v.findViewById(R.id.date));
        TextView liveView = ((TextView) v.findViewById(R.id.live));
        TextView scoreView = ((TextView) v.findViewById(R.id.score));
        liveView.setVisibility(View.GONE);
        String status = match.period;
        TextView penaltyScoreTv = (TextView) v.findViewById(R.id.penalty_score);
        penaltyScoreTv.setVisibility(View.GONE);

        ViewSwitcher switcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        // Alert controls appear only for competitions that CompetitionUtils supports; switcher
        // child 1 is shown while an alert change is pending, and child 0 otherwise.
        if (CompetitionUtils.isSupportedCompetition(match)) {
            switcher.setVisibility(View.VISIBLE);
            if (!match.alertPending) {
                switcher.setDisplayedChild(0);
            } else {
                switcher.setDisplayedChild(1);
            }
            CheckableImageView alertIndicator = ((CheckableImageView) v
                    .findViewById(R.id.alert_indicator));
            alertIndicator.setChecked(match.hasAlert);
            alertIndicator.setOnClickListener(mOnAlertClickListener);
            // The row position is stored as the tag so that the shared click listener can tell
            // which match was tapped.
            alertIndicator.setTag(Integer.valueOf(position));
        } else {
            switcher.setVisibility(View.GONE);
        }

        if ((status == null) || (!status.equalsIgnoreCase("PreMatch") && !status.equalsIgnoreCase(
                "PostPoned"))) {
            scoreView.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.GONE);
            scoreView.setText(getScore(match));
            // While the match is in progress the minute is set
            if ("FullTime".equalsIgnoreCase(status) || (match.time == -1)) {
                if ("FullTime".equalsIgnoreCase(status)) {
                    dateView.setVisibility(View.VISIBLE);
                    // unixDate is in seconds and is scaled to milliseconds; the first character of
                    // the formatted text is then upper-cased, so a date starting with a lowercase
                    // day name gets a capital.
                    String date = fullDateFormat.format(Long.valueOf(match.unixDate * 1000));
                    date = date.substring(0, 1).toUpperCase() + date.substring(1);
                    dateView.setText(date);
                    switcher.setVisibility(View.GONE);
                }
            } else {
                liveView.setVisibility(View.VISIBLE);
                // A minute of 67 is shown as 67'.
                liveView.setText(String.format("%s'", Integer.toString(match.time)));
            }

            if (match.hasPenalties()) {
                // Penalty scores of 4 and 3 show as "(4 - 3)" beside the main score.
                penaltyScoreTv.setText(String.format("(%d - %d)", match.penaltyScore1,
                        match.penaltyScore2));
                penaltyScoreTv.setVisibility(View.VISIBLE);
            }
        } else {
            scoreView.setVisibility(View.GONE);
            // A unixDate of 0 or less means there is no known date, so the date view stays hidden.
            if (match.unixDate > 0) {
                dateView.setVisibility(View.VISIBLE);
                String date = dateFormat.format(Long.valueOf(match.unixDate * 1000));
                date = date.substring(0, 1).toUpperCase() + date.substring(1);
                dateView.setText(date);
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
        scoreView.setText(getScore(match));
        return v;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_results_list;
    }

    private View.OnClickListener mOnAlertClickListener;
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat fullDateFormat;
}
