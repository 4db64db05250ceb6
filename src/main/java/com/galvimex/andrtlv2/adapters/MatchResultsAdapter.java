/*
 * Backs an expandable list of matches grouped by competition. Each Competition is a group header
 * showing its real name and a logo found by resource name, and its matches are the child rows. A
 * child row shows both team logos and names, then branches on match state. Upcoming matches show a
 * kickoff date, live ones a red score with the minute, and finished ones a black score with a
 * date. For competitions that CompetitionUtils supports, the row also shows an alert toggle. The
 * toggle's clicks go to the listener passed at construction, tagged with the row's group and child
 * positions.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.activities.MatchStatusFilter;
import com.galvimex.andrtlv2.model.Competition;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;
import com.galvimex.utils.CheckableImageView;
import com.galvimex.utils.EvenRelativeLayout;
import com.galvimex.utils.list.ListItemTag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter used to display the list of matches
 * 
 */
public final class MatchResultsAdapter extends BaseExpandableListAdapter {

    private ArrayList<Competition> mItems;
    private final Context mContext;
    /**
     * Set at construction, defaulting to PREVIOUS in the two-argument constructor, and read back
     * only through getDisplayMode.
     */
    private MatchStatusFilter displayMode;

    /**
     * Formats upcoming kickoff dates with the pattern in R.string.results_match_date, using the
     * French locale for day and month names.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Shared by every alert toggle; the ListItemTag on the clicked view tells which match was
     * tapped.
     */
    private View.OnClickListener mOnAlertClickListener;

    /**
     * Constructor
     * 
     * @param context - context
     * @param displayMode - starus of the match to display initially
     */
    public MatchResultsAdapter(Context context, ArrayList<Competition> items, MatchStatusFilter displayMode, View.OnClickListener onAlertClickListener) {
        this.mItems = items;

        this.mContext = context;
        this.displayMode = displayMode;

        dateFormat = new SimpleDateFormat(context.getString(R.string.results_match_date), Locale.FRANCE);

        mOnAlertClickListener = onAlertClickListener;
    }

    /**
     * Constructor
     * 
     * @param context - context
     */
    public MatchResultsAdapter(Context context, View.OnClickListener onAlertClickListener) {
        mContext = context;

        dateFormat = new SimpleDateFormat(context.getString(R.string.results_match_date), Locale.FRANCE);

        // Starts as an empty list rather than null, so the count methods return 0.
        mItems = new ArrayList<Competition>();

        displayMode = MatchStatusFilter.PREVIOUS;
        mOnAlertClickListener = onAlertClickListener;
    }

    @Override
    public final int getGroupCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Returns 0 instead of throwing when the list is null or the position is past its end.
        return mItems != null && groupPosition < mItems.size() ? mItems.get(groupPosition).matches.size() : 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getCompetition(groupPosition);
    }

    private Competition getCompetition(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getMatch(groupPosition, childPosition);
    }

    public final Match getMatch(int groupPosition, int childPosition) {
        // Has no bounds or null checks, so positions must come from this adapter's own counts.
        return mItems.get(groupPosition).matches.get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_list_parent, null);
        }
        Competition competition = getCompetition(groupPosition);
        TextView title = (TextView) convertView.findViewById(R.id.name);
        title.setText(competition.realName);
        
        // Looks up a drawable named "logo_comp_<compId>". Example: compId 4 resolves
        // "logo_comp_4", and 0 means none was found, so no icon is set (a recycled header loses
        // the logo of the competition it showed).
        int compIconId = mContext.getResources().getIdentifier("logo_comp_" + competition.compId, "drawable", mContext.getPackageName());
        if (compIconId != 0)
            title.setCompoundDrawablesWithIntrinsicBounds(compIconId, 0, 0, 0);
        else
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_results_list, null);
        }
        Match match = getMatch(groupPosition, childPosition);

        // Rows 0, 2, 4 and so on are flagged even; rows 1, 3, 5 and so on are flagged odd.
        if (convertView != null) {
            ((EvenRelativeLayout) convertView).setEven(childPosition % 2 == 0);
        }

        ((AsyncImageView) convertView.findViewById(R.id.a_img)).setUrl(CompetitionUtils.buildTeamLogoUrl(match.team1Id, LogoSize.NORMAL));
        ((AsyncImageView) convertView.findViewById(R.id.b_img)).setUrl(CompetitionUtils.buildTeamLogoUrl(match.team2Id, LogoSize.NORMAL));
        ((TextView) convertView.findViewById(R.id.a_name)).setText(match.team1Name);
        ((TextView) convertView.findViewById(R.id.b_name)).setText(match.team2Name);

        TextView time = (TextView) convertView.findViewById(R.id.date);
        TextView live = (TextView) convertView.findViewById(R.id.live);
        TextView score = (TextView) convertView.findViewById(R.id.score);
        // Hidden on every bind and shown again only for live matches, so a recycled row never
        // keeps an old minute.
        live.setVisibility(View.GONE);

        String period = match.period;
        ViewSwitcher alertSwitcher = (ViewSwitcher) convertView.findViewById(R.id.switcher);

        if (CompetitionUtils.isSupportedCompetition(match)) {
            alertSwitcher.setVisibility(View.VISIBLE);
            // Child 0 of the switcher is shown when no alert request is pending, and child 1 while
            // one is pending.
            if (!match.alertPending) {
                alertSwitcher.setDisplayedChild(0);
            } else {
                alertSwitcher.setDisplayedChild(1);
            }

            CheckableImageView alertIndicator = ((CheckableImageView) convertView.findViewById(R.id.alert_indicator));
            alertIndicator.setChecked(match.hasAlert);
            alertIndicator.setOnClickListener(mOnAlertClickListener);
            // The tag carries this row's positions so the shared listener can find the match, for
            // example with getMatch(group, child).
            alertIndicator.setTag(new ListItemTag(groupPosition, childPosition));
        } else {
            alertSwitcher.setVisibility(View.GONE);
        }

        if (match.isUpcoming()) {
            score.setVisibility(View.GONE);
            // unixDate is in seconds. Multiplying by 1000 gives milliseconds, so 1,700,000,000 s
            // becomes 1,700,000,000,000 ms. A value of 0 or less hides the time view.
            if (match.unixDate > 0) {
                time.setVisibility(View.VISIBLE);
                String dateText = dateFormat.format(new Date(match.unixDate * 1000));
                // Capitalizes only the first character of the formatted text.
                time.setText(dateText.substring(0, 1).toUpperCase() + dateText.substring(1));
            } else {
                time.setVisibility(View.GONE);
            }
            score.setTextColor(Color.BLACK);
        } else {
            score.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            score.setText(getScore(match));
            // A started match whose period is anything other than FullTime, compared ignoring
            // case, counts as live.
            if (!period.equalsIgnoreCase("FullTime")) { // Live
                live.setVisibility(View.VISIBLE);
                // -1 means no minute is known, so the generic live label is shown. Otherwise time
                // 67 shows "67'".
                if (match.time != -1) {
                    live.setText(String.format("%s'", Integer.toString(match.time)));
                } else {
                    live.setText(R.string.label_live);
                }
                score.setTextColor(Color.RED);
            } else if (period.equalsIgnoreCase("FullTime")) { // Match complete
                score.setTextColor(Color.BLACK);

                time.setVisibility(View.VISIBLE);

                // Finished matches use a new formatter built from R.string.date_format_live_match
                // in the default locale, not the French-locale field.
                SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(R.string.date_format_live_match));
                String dateText = dateFormat.format(new Date(match.unixDate * 1000));
                time.setText(dateText.substring(0, 1).toUpperCase() + dateText.substring(1));
                // Overrides the earlier visibility, so finished matches never show the alert
                // switcher, even in supported competitions.
                alertSwitcher.setVisibility(View.GONE);
            }
        }
        // Runs in every branch, including upcoming matches whose score view is hidden.
        score.setText(getScore(match));

        return convertView;
    }

    private static String getScore(Match match) {
        // For example, score1 2 and score2 1 give "2 - 1".
        return String.format("%s - %s", Integer.toString(match.score1), Integer.toString(match.score2));
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final MatchStatusFilter getDisplayMode() {
        return displayMode;
    }
}
