/*
 * Shows Twitter updates in a list whose rows the base adapter builds, adding relative times and
 * in-place replacement of an update.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andrtlv2.twitter.TimeUtils;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.listview.BaseTwitterUpdatesAdapter;

public final class TwitterUpdatesAdapter extends BaseTwitterUpdatesAdapter {
    public TwitterUpdatesAdapter(Context context) {
        super(context, R.layout.list_item_loader);
    }

    @Override
    protected final String formatDate(Context context, long time) {
        // The context is not used; the time text comes from TimeUtils.formatRelativeTime.
        return TimeUtils.formatRelativeTime(time);
    }

    public final void replaceUpdate(TwitterUpdate newUpdate) {
        boolean found = false;
        // Scans the whole list and replaces every entry with a matching id, so duplicates are all
        // updated; the list is redrawn only when at least one entry matched.
        for (int i = 0; i < updates.size(); i++) {
            if (updates.get(i).id == newUpdate.id) {
                updates.set(i, newUpdate);
                found = true;
            }
        }

        if (found) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected final View getDataView(int size, int position, View view, ViewGroup parent) {
        View loaderView = super.getDataView(size, position, view, parent);
        TwitterUpdate data = getItem(position);
        TextView time = (TextView) loaderView.findViewById(R.id.time);

        // Overwrites the time text of the row the base class built, using the update's createdAt
        // value.
        time.setText(TimeUtils.formatRelativeTime(data.createdAt));

        return loaderView;
    }

    private DateFormat dateFormatter = new DateFormat();
}
