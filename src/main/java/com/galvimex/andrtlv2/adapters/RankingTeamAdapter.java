/*
 * Feeds an expandable list with standings split into groups. A group position indexes into the
 * ordered mIndexes names, each name is looked up in rankingsByGroup, and that Ranking's
 * rankingList gives the child rows. getGroupCount and getGroup use mIndexes alone, while child
 * lookups go through the map, so every name in mIndexes needs an entry there. Group headers are
 * hidden when there is at most one group, so a single table shows as a plain list. All ids are 0
 * and hasStableIds reports false, so the list cannot track rows by id.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andrtlv2.model.Ranking;
import com.galvimex.andrtlv2.model.RankingItem;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;
import com.galvimex.utils.EvenLinearLayout;

import java.util.ArrayList;
import java.util.Map;

public final class RankingTeamAdapter extends BaseExpandableListAdapter {
    private final Context mContext;

    /**
     * Keyed by group name; when this map is null, getChildrenCount reports no children.
     */
    private final Map<String, Ranking> rankingsByGroup;
    /**
     * The order of these names fixes the order of the groups on screen.
     */
    private final ArrayList<String> mIndexes;

    public RankingTeamAdapter(Context context, ArrayList<String> indexes,
            Map<String, Ranking> rankingsByGroup) {
        this.rankingsByGroup = rankingsByGroup;
        mContext = context;
        mIndexes = indexes;
    }

    /**
     * Resolves a child in two steps: the group position gives a name through mIndexes, then the
     * name gives a Ranking through the map; the child position indexes that Ranking's rankingList.
     */
    private RankingItem getChildItem(int groupPosition, int childPosition) {
        String group = mIndexes.get(groupPosition);
        Ranking ranking = rankingsByGroup.get(group);
        return ranking.rankingList.get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
            ViewGroup parent) {
        View v = view;
        // A row is inflated only when no recycled view is offered; a recycled row has every field
        // overwritten below.
        if (v == null) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.item_ranking_team_child, null);
        }

        EvenLinearLayout layout = (EvenLinearLayout) v;
        if (layout != null) {
            // Alternates row styling: children 0, 2 and 4 are marked even, and 1, 3 and 5 are not.
            layout.setEven(childPosition % 2 == 0);
        }

        RankingItem item = getChildItem(groupPosition, childPosition);
        AsyncImageView image = ((AsyncImageView) v.findViewById(R.id.team_image));
        image.setUrl(CompetitionUtils.buildTeamLogoUrl(item.teamId, LogoSize.SMALL));
        ((TextView) v.findViewById(R.id.team)).setText(item.name);
        ((TextView) v.findViewById(R.id.points)).setText(Integer.toString(item.points));
        ((TextView) v.findViewById(R.id.points)).setText(Integer.toString(item.points));
        ((TextView) v.findViewById(R.id.won)).setText(Integer.toString(item.wins));
        ((TextView) v.findViewById(R.id.draw)).setText(Integer.toString(item.draws));
        ((TextView) v.findViewById(R.id.lost)).setText(Integer.toString(item.losses));
        ((TextView) v.findViewById(R.id.played)).setText(Integer.toString(item.played));
        ((TextView) v.findViewById(R.id.gd)).setText(Integer.toString(item.goalDifference));
        ((TextView) v.findViewById(R.id.rank)).setText(Integer.toString(item.place));

        ImageView evo = ((ImageView) v.findViewById(R.id.evo));
        // eventCount picks the trend icon: 1 shows up, -1 shows down, and any other value, such as
        // 0 or 2, shows the unchanged icon.
        if (item.eventCount == 1) {
            evo.setImageResource(R.drawable.ranking_up);
        } else if (item.eventCount == -1) {
            evo.setImageResource(R.drawable.ranking_down);
        } else {
            evo.setImageResource(R.drawable.ranking_idem);
        }

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (rankingsByGroup != null) {
            String group = mIndexes.get(groupPosition);
            Ranking ranking = rankingsByGroup.get(group);
            return ranking.rankingList.size();
        } else {
            return 0;
        }
    }

    private String getGroupName(int position) {
        return mIndexes.get(position);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mIndexes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup group) {
        View v = view;
        // With zero or one group, a fresh empty header is inflated and set to GONE on each call,
        // ignoring the recycled view, so no group title appears.
        if (mIndexes == null || mIndexes.size() <= 1) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.item_ranking_team_parent_empty, null);
            v.setVisibility(View.GONE);
        } else {
            if (v == null) {
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                v = inflater.inflate(R.layout.item_ranking_team_parent, null);
            }
            ((TextView) v.findViewById(R.id.name)).setText(getGroupName(groupPosition)
                    .toUpperCase());
            // Visibility is set explicitly so that a reused header always matches the branch that
            // bound it.
            v.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
