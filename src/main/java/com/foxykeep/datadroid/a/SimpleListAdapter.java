/*
 * Backs an Android list view with an item list given at construction: each row's id is its
 * position, and getView reuses a recycled row or inflates one from the subclass layout, then lets
 * the subclass bind the item.
 */
package com.foxykeep.datadroid.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an item list: a new row is inflated from getLayoutId(), then bindView() binds
 * it.
 */
public abstract class SimpleListAdapter extends BaseAdapter {
    private final ArrayList<?> mItems;

    public SimpleListAdapter(ArrayList<?> items) {
        mItems = items;
    }

    public abstract View bindView(int position, View view, Object item);

    public abstract int getLayoutId();

    @Override
    public int getCount() {
        // A null list shows an empty list, not an error.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing false sizes the row with the parent's layout params but leaves attaching it
            // to the list.
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }
        // The subclass's returned view is what gets shown, so it may differ from the one passed
        // in.
        return bindView(position, view, getItem(position));
    }
}
