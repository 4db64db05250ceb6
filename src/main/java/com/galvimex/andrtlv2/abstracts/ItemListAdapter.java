/*
 * Base expandable-list adapter that shows the subclass's items as groups, followed by at most one
 * trailing status row. While loading is open that row is a loader; after finishLoading it
 * disappears, or becomes a no-results row if no items were added. Group types 0, 1 and 2 mean
 * item, loader and no-results. Subclasses supply the item view and child count through
 * getGroupContentView and getGroupChildCount, and callers feed data through addItems,
 * finishLoading and clear.
 */
package com.galvimex.andrtlv2.abstracts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.galvimex.rtlfoot.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseExpandableListAdapter {

    protected LayoutInflater mInflater;
    /**
     * True until finishLoading; while true, getGroupCount adds the loader row after the items.
     */
    private boolean mIsExtensible;

    /**
     * Set by finishLoading only when there are no items; it turns the trailing row into the
     * no-results row.
     */
    protected boolean showNoResults;

    protected int loaderLayoutRes;
    protected int noResultsLayoutRes;

    protected List<T> items;

    public ItemListAdapter(final Context context) {
        items = new ArrayList<T>();

        mInflater = LayoutInflater.from(context);
        loaderLayoutRes = R.layout.list_item_loader;

        mIsExtensible = true;

        noResultsLayoutRes = R.layout.list_item_no_results;
        showNoResults = false;
    }

    /**
     * Three view types, so a recycled group view is only handed back for a row of the same kind:
     * item, loader or no-results.
     */
    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public T getGroup(final int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // True only once loading has finished and no row remains, e.g. after clear on an adapter
        // that finished with items; while loading, or while the no-results row shows, it is false.
        return getGroupCount() == 0 && !mIsExtensible;
    }

    @Override
    public int getGroupCount() {
        int nbItem = 0;
        if (items != null) {
            nbItem += items.size();
        }
        // Example: 3 items while loading give 4 groups, position 3 being the loader; after
        // finishLoading they give 3; with no items, finishLoading leaves 1 group, the no-results
        // row.
        if (mIsExtensible || showNoResults) {
            nbItem++;
        }
        return nbItem;
    }

    /**
     * Get the requested item or null if it doesn't exist.
     * 
     * @param index The index to match.
     * @return The item at the index, or null.
     */
    public final T getItem(final int index) {
        T item = null;
        // An index past the end gives null instead of throwing.
        if (items != null && (items.size() - 1) >= index) {
            item = items.get(index);
        }
        return item;
    }

    @Override
    public int getGroupType(final int groupPosition) {
        int groupType = 0;

        // Only the position just after the last item can be a status row, and getGroupCount makes
        // that row exist only while loading or while showing no results.
        if (groupPosition == items.size()) {
            if (showNoResults) {
                groupType = 2;
            } else {
                groupType = 1;
            }
        }
        return groupType;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        int count = 0;
        // Status rows (types 1 and 2) have no children.
        switch (getGroupType(groupPosition)) {
        case 0:
            count = getGroupChildCount(groupPosition);
            break;
        case 1:
            break;
        case 2:
            break;
        default:
            count = getGroupChildCount(groupPosition);
            break;
        }

        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public final void finishLoading() {
        if (items == null || items.size() == 0) {
            showNoResults = true;
        }
        mIsExtensible = false;
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        View result = convertView;
        switch (getGroupType(groupPosition)) {
        default:
            result = getGroupContentView(groupPosition, result);
            break;
        case 1:
            // The loader is inflated anew each time; convertView is ignored.
            result = mInflater.inflate(loaderLayoutRes, parent, false);
            break;
        case 2:
            // A recycled view of type 2 is already the no-results layout, so it is reused as is.
            if (result == null) {
                result = mInflater.inflate(noResultsLayoutRes, parent, false);
            }
            break;
        }
        return result;
    }

    protected abstract View getGroupContentView(final int groupPosition, final View convertView);

    protected abstract int getGroupChildCount(final int groupPosition);

    /**
     * Add the non-null items to the list.
     * 
     * @param items The items to add.
     */
    public final void addItems(final List<T> items) {
        // Null entries are dropped; the passed list itself must not be null.
        for (T item : items) {
            if (item != null) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clear the view adapter.
     */
    public final void clear() {
        // Only the items go; mIsExtensible and showNoResults keep their values, so a cleared
        // adapter does not show the loader again.
        items.clear();
        notifyDataSetChanged();
    }

}
