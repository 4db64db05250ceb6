/*
 * Feeds a list view a fixed set of four competitions in the order L1_FRANCE, L2_FRANCE,
 * COUPE_LIGUE, COUPE_FRANCE. Each row view is inflated once from item_alerts_competition and then
 * reused. Each bind only sets the name that CompetitionUtils.getCompetitionName returns for that
 * position.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.rtlfoot.R;

/**
 * Adapter used to display the list of competitions with notification
 * 
 */
public final class CompetitionAdapter extends BaseAdapter {

    private Context mContext;
    private final CompetitionType[] competitions;

    public CompetitionAdapter(Context context) {
        competitions = new CompetitionType[] { CompetitionType.L1_FRANCE, CompetitionType.L2_FRANCE, CompetitionType.COUPE_LIGUE, CompetitionType.COUPE_FRANCE };
        mContext = context;
    }

    @Override
    public final int getCount() {
        // The array is always set in the constructor, so this always yields 4.
        return competitions != null ? competitions.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return competitions[position];
    }

    public final CompetitionType getCompetition(int position) {
        return competitions[position];
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so rows must be told apart by position through getCompetition.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alerts_competition, null);
        }

        CompetitionType competition = competitions[position];

        ((TextView) convertView.findViewById(R.id.name)).setText(CompetitionUtils.getCompetitionName(mContext, competition));

        return convertView;
    }
}
