package com.foxykeep.datadroid.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an item list: a new row is inflated from getLayoutId(), then a() binds it.
 */
public abstract class a_2 extends BaseAdapter {
    private final ArrayList<?> mItems;

    public a_2(ArrayList<?> items) {
        mItems = items;
    }

    public abstract View a(int position, View view, Object item);

    public abstract int getLayoutId();

    @Override
    public int getCount() {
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
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }
        return a(position, view, getItem(position));
    }
}
