/*
 * Feeds a list of Item objects to an Android list view and gives each Item class its own view type
 * number. Numbers are given in the order classes first appear, starting at 0. The type count is
 * fixed at construction, and adding a class beyond it throws. getView reuses a recycled ItemView
 * when one is passed, otherwise asks the item to build one, then binds the item to it.
 */
package com.galvimex.libs.ilist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvimex.libs.ilist.item.Item;
import com.galvimex.libs.ilist.item.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private static final int DEF_MAX_VIEW_TYPE = 5;

    private Context mContext;
    private List<Item> mItems;
    private HashMap<Class<? extends Item>, TypeInfo> mTypes;
    /**
     * False by default: add and clear then leave notifyDataSetChanged to the caller.
     */
    private boolean mNotifyOnChange;
    private int mMaxViewTypeCount;

    static class TypeInfo {
        int type;
        int cnt;
    }

    public ItemAdapter(Context context) {
        this(context, new ArrayList<Item>());
    }

    public ItemAdapter(Context context, List<Item> items) {
        this(context, items, DEF_MAX_VIEW_TYPE);
    }

    /**
     * The caller's list is held as given, not copied.
     */
    public ItemAdapter(Context context, List<Item> items, int maxViews) {
        mContext = context;
        mItems = items;
        mTypes = new HashMap<Class<? extends Item>, TypeInfo>();
        // Effectively unlimited while the initial items are registered, so they never hit the
        // limit.
        mMaxViewTypeCount = Integer.MAX_VALUE;

        for (Item item : mItems) {
            addItem(item);
        }

        // The count is the largest of 1, the initial distinct classes and maxViews: 7 initial
        // classes with maxViews 5 gives 7.
        mMaxViewTypeCount = Math.max(1, Math.max(mTypes.size(), maxViews));
    }

    public Context getContext() {
        return mContext;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its item when the list changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = (Item) getItem(position);
        // The list passes back only views of the same type, and this cast relies on each of them
        // being an ItemView.
        ItemView iview = (ItemView) convertView;

        if (iview == null) {
            iview = (item.newView(mContext, null));
            iview.prepareItemView();
        }

        iview.setObject(item);

        return (View) iview;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item's class must have been registered through addItem, or the lookup returns null
        // and this throws.
        return mTypes.get(getItem(position).getClass()).type;
    }

    @Override
    public int getViewTypeCount() {
        return mMaxViewTypeCount;
    }

    public void add(Item item) {
        mItems.add(item);
        addItem(item);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        // Type numbers are kept after clear, as the list keeps its recycled views by type: a
        // class added later takes the next number.
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void addItem(Item item) {
        Class cls = item.getClass();
        TypeInfo info = mTypes.get(cls);

        if (info == null) {
            // The next number is the count of classes seen so far: with 2 known, a third class
            // gets 2, and with the limit reached it throws.
            int type = mTypes.size();
            if (type >= mMaxViewTypeCount) {
                throw new RuntimeException(
                        "This ItemAdapter may handle only " + mMaxViewTypeCount +
                        " different view types.");
            }

            info = new TypeInfo();
            info.cnt = 1;
            info.type = type;
            mTypes.put(cls, info);
        } else {
            // Counts items per class; clear does not reset these counts.
            info.cnt++;
        }
    }

}
