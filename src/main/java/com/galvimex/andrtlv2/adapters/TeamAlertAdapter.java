/*
 * Feeds a list view with AlertTeam rows. Each row shows a selection state, an alert indicator, the
 * team name and a medium-size logo URL built from the team id. The caller's list is kept by
 * reference, and a null list gives an empty adapter.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;
import com.galvimex.utils.CheckableImageView;

import java.util.ArrayList;

/**
 * Adapter used to display the list of teams
 * 
 * 
 */
public final class TeamAlertAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<AlertTeam> mItems;

    /**
     * Constructor
     * 
     * @param context - context
     * @param items - list of teams
     */
    public TeamAlertAdapter(Context context, ArrayList<AlertTeam> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public final int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getTeam(position);
    }

    public final AlertTeam getTeam(int position) {
        // Null only when the list is null, and then getCount is 0, so no row is bound.
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alerts_teams, null);
        }

        // Switcher child 0 marks a selected team and child 1 an unselected one. The indicator is
        // checked when at least one of cards, lineups, periods or scores is true, so a team with
        // only scores set still shows as alerted.
        AlertTeam team = getTeam(position);
        ((ViewSwitcher) convertView.findViewById(R.id.switcher)).setDisplayedChild(team.selected ? 0 : 1);
        ((CheckableImageView) convertView.findViewById(R.id.alert_indicator)).setChecked(team.cards || team.lineups || team.periods || team.scores);
        ((TextView) convertView.findViewById(R.id.name)).setText(team.name);
        ((AsyncImageView) convertView.findViewById(R.id.image)).setUrl(CompetitionUtils.buildTeamLogoUrl(team.id, LogoSize.MEDIUM));

        return convertView;
    }
}
