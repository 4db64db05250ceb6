/*
 * An expandable list of News that pages through results: it builds each page request and merges
 * each finished request into its adapter. getRequestBundle passes on the page number with a fixed
 * page size of 20. onRequestFinished appends the rows, or replaces them after a reload. It stops
 * further paging when a page is empty, when the known total is reached, when a page comes back
 * short, or when an error occurs. The flags totalItems, mIsExtensible, mIsLoading and isReloading
 * are inherited and shared with the base class, which reads them when deciding whether to load
 * more.
 */
package com.galvimex.andrtlv2.listviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.galvimex.andrtlv2.abstracts.IExpandableListView;
import com.galvimex.andrtlv2.abstracts.ItemListAdapter;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.data.WorkerType;

import java.util.ArrayList;

public class NewsList extends IExpandableListView<News> {

    public NewsList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public NewsList(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NewsList(Context context) {
        super(context);
    }

    @Override
    public Bundle getRequestBundle(Bundle params) {
        int page = params.getInt("page");

        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("limit", 20);

        return bundle;
    }

    @Override
    protected WorkerType getWorkerType() {
        return WorkerType.GET_NEWS;
    }

    @Override
    public void onRequestFinished(ArrayList<News> requestResult, int itemsTotal, int limit, ItemListAdapter<News> adapter) {
        try {
            // A totalItems of -1 means the total is still unknown, so only the first total
            // reported by the server is kept.
            if (totalItems == -1) {
                this.totalItems = itemsTotal;
            }
            // An empty reload leaves the old rows in place, because clear() runs only in the
            // branch that has new rows.
            if (requestResult == null || requestResult.size() == 0) {
                adapter.finishLoading();
                mIsExtensible = false;
                mIsLoading = false;
                if (isReloading) {
                    isReloading = false;
                }
            } else {
                if (isReloading) {
                    adapter.clear();
                    isReloading = false;
                }
                adapter.addItems(requestResult);
                if (totalItems != -1 && getCount() >= totalItems) {
                    adapter.finishLoading();
                    mIsExtensible = false;
                } else if (limit != -1 && requestResult.size() < limit - 1) {
                    adapter.finishLoading();
                    mIsExtensible = false;
                }
                mIsLoading = false;
            }
        } catch (Exception e) {
            // Any failure while merging ends loading and paging, so the list stops asking for more
            // pages.
            e.printStackTrace();
            adapter.finishLoading();
            mIsExtensible = false;
            mIsLoading = false;
        }

        // Only an adapter the list does not hold yet is attached: re-attaching rebuilds the list
        // (groups collapsed) and resets the scroll, so the first visible row is saved and restored.
        if (getExpandableListAdapter() != adapter) {
            int index = getFirstVisiblePosition();
            setAdapter(adapter);
            setSelection(index);
        }
    }

}
