/*
 * Backs a two-level expandable list of lineup rows. Groups are the section keys in mIndexes, and a
 * group's children are the Compo rows stored under that key in compoByIndex. A child row shows the
 * first player's full name in the home cell and the second player's in the away cell. Group
 * headers map the known position keys to localized string resources and upper-case the result; any
 * other key is shown as given, upper-cased. The caller's list and map are kept by reference, so
 * every key in mIndexes needs a list in the map.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvimex.andrtlv2.model.Compo;
import com.galvimex.andrtlv2.model.CompoPlayer;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter used to display the list of compoplayers during a match There is 2 levels:
 * <ul>
 * <li>sections (Goalkeeper / Defender / Midfielder / Striker / Substitute are shown translated)</li>
 * <li>item
 * </ul>
 * 
 * 
 */
public final class CompoAdapter extends BaseExpandableListAdapter {

    private final ArrayList<String> mIndexes;

    /**
     * Keyed by the same strings as mIndexes, and a group's child rows follow list order.
     */
    private final HashMap<String, ArrayList<Compo>> compoByIndex;
    private final Context mContext;

    /**
     * Constructor
     * 
     * @param context - context
     * @param indexes - list of sections
     * @param compositions - list of players (compo) by section
     */
    public CompoAdapter(Context context, ArrayList<String> indexes, HashMap<String, ArrayList<Compo>> compositions) {
        this.mContext = context;
        mIndexes = indexes;
        compoByIndex = compositions;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getIndex(groupPosition);
    }

    private String getIndex(int index) {
        return mIndexes.get(index);
    }

    @Override
    public final int getGroupCount() {
        return mIndexes.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // All group and child ids are 0 and hasStableIds is false, so rows are identified only by
        // position.
        return 0;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getCompo(groupPosition, childPosition);
    }

    private Compo getCompo(int groupPosition, int childPosition) {
        // Returns null when either collection is null or empty. getChildView then leaves that
        // row's text views as they were.
        if (compoByIndex != null && compoByIndex.size() != 0 && mIndexes != null && mIndexes.size() != 0) {
            return compoByIndex.get(mIndexes.get(groupPosition)).get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Requires a list in compoByIndex for this group's key, since the lookup result is used
        // directly.
        return compoByIndex.get(mIndexes.get(groupPosition)).size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_match_compo_parent, null);
        }
        // Both branches set a background because header views are recycled. Group 0 gets bg_header
        // and every other group gets bg_header_no_corners.
        if (groupPosition == 0) {
            ((TextView) convertView).setBackgroundResource(R.drawable.bg_header);
        } else {
            ((TextView) convertView).setBackgroundResource(R.drawable.bg_header_no_corners);
        }

        TextView titleTextView = (TextView) convertView;
        Context context = parent.getContext();
        String sectionname = getIndex(groupPosition);

        if (sectionname != null) {
            // Matching ignores case, so "goalkeeper" and "GOALKEEPER" both map to
            // R.string.gardiens.
            if (sectionname.equalsIgnoreCase("Goalkeeper")) {
                sectionname = context.getString(R.string.gardiens);
            } else if (sectionname.equalsIgnoreCase("Defender")) {
                sectionname = context.getString(R.string.defenseur);
            } else if (sectionname.equalsIgnoreCase("Midfielder")) {
                sectionname = context.getString(R.string.milieux);
            } else if (sectionname.equalsIgnoreCase("Striker")) {
                sectionname = context.getString(R.string.attaquants);
            } else if (sectionname.equalsIgnoreCase("Substitute")) {
                sectionname = context.getString(R.string.remplacants);
            }
        }

        titleTextView.setText(sectionname.toUpperCase());
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_match_compo_child, null);
        }

        // Home and away cells each check getCompo separately. A missing player clears the cell, so
        // a recycled row does not keep an old name.
        if (getCompo(groupPosition, childPosition) != null) {
            final CompoPlayer homePlayer = getCompo(groupPosition, childPosition).firstPlayer;
            if (homePlayer != null) {
                ((TextView) convertView.findViewById(R.id.home)).setText(homePlayer.fullName);
            } else {
                ((TextView) convertView.findViewById(R.id.home)).setText("");
            }
        }

        if (getCompo(groupPosition, childPosition) != null) {
            final CompoPlayer awayPlayer = getCompo(groupPosition, childPosition).secondPlayer;
            if (awayPlayer != null) {
                ((TextView) convertView.findViewById(R.id.away)).setText(awayPlayer.fullName);
            } else {
                ((TextView) convertView.findViewById(R.id.away)).setText("");
            }
        }

        // Set on every bind, so a recycled row always gets this background.
        convertView.setBackgroundResource(R.drawable.list_item_background_d);

        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lineup rows ignore taps.
        return false;
    }

}
