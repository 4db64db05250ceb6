/*
 * Pages items into a flat ListView, the same way the expandable variant does. It requests the next
 * page from the DataRequestListener when the last row becomes visible and feeds the results back
 * through onRequestFinished. Here the PagedListAdapter is read back from the list itself rather
 * than passed in. mIsLoading, mIsExtensible and isReloading control when requests are made and
 * when old items are replaced. The loader must be set through initListView before the list
 * scrolls.
 */
package com.galvimex.andrtlv2.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;

import java.util.List;

public abstract class IListView extends ListView implements AbsListView.OnScrollListener {

    public static final int LIMIT = 20;
    protected static final String SAVE_IS_LOADING = "saveIsLoading";
    protected static final String SAVE_IS_EXTENSIBLE = "saveIsExtensible";

    protected volatile boolean mIsLoading;
    protected volatile boolean mIsExtensible;

    protected DataRequestListener mListViewLoader;
    protected int totalItems = -1;
    protected volatile boolean isReloading = false;
    public MenuItem.OnMenuItemClickListener itemClickListener;

    public IListView(final Context context) {
	super(context);
	mIsLoading = false;
	mIsExtensible = true;
    }

    public IListView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	mIsLoading = false;
	mIsExtensible = true;
    }

    public IListView(final Context context, final AttributeSet attrs, final int defaultStyle) {
	super(context, attrs, defaultStyle);
	mIsLoading = false;
	mIsExtensible = true;
    }

    /**
     * Order matters: the loader is set before this view becomes its own scroll listener, since
     * onScroll may request a page at once.
     */
    public void initListView(PagedListAdapter itemsAdapter, OnItemClickListener listener, final DataRequestListener loader) {
	setAdapter(itemsAdapter);

	initializeListViewListeners(listener);

	setListViewLoader(loader);

	setOnScrollListener(this);
    }

    // ListViewLoader
    public void setListViewLoader(final DataRequestListener listViewLoader) {
	mListViewLoader = listViewLoader;
    }

    public boolean isLoading() {
	return mIsLoading;
    }

    public void setExtensible(final boolean isExtensible) {
	mIsExtensible = isExtensible;
    }

    protected void populateList(final int totalItemsNumber) {
	Bundle extras = new Bundle();
	// Example: 0 items gives page 1, 20 gives page 2, 39 gives page 2.
	int pageNumber = totalItemsNumber / LIMIT + 1;
	extras.putInt("page", pageNumber);
	extras.putInt("limit", LIMIT);

	mListViewLoader.loadItems(getWorkerType(), getRequestBundle(extras));

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
	super.setAdapter(adapter);

	// Once paging has ended, a newly set adapter is told to finish loading at once; the cast needs
	// a PagedListAdapter.
	if (mIsExtensible == false) {
	    ((PagedListAdapter) adapter).finishLoading();
	}
    }

    public void initializeListViewListeners(OnItemClickListener listener) {
	setOnItemClickListener(listener);
    }

    /**
     * Only the paging flags are reset; totalItems and isReloading keep their values.
     */
    public void reset() {
	mIsExtensible = true;
	mIsLoading = false;
    }

    public void reload() {
	// While a reload is pending, further calls are ignored until onRequestFinished clears
	// isReloading.
	if (false == isReloading) {
	    isReloading = true;
	    populateList(0);
	}
    }

    @Override
    public void onScroll(AbsListView list, final int firstVisibleItem, final int visibleItemCount, final int totalItemsNumber) {
	boolean isVisible = (getVisibility() == View.VISIBLE);
	// Requests only when idle, still extensible, visible, and the last row is on screen (first +
	// visible == total).
	if (mIsLoading == false && mIsExtensible && isVisible && (firstVisibleItem + visibleItemCount == totalItemsNumber)) {
	    mIsLoading = true;
	    // One is subtracted from the row count before the page is computed; an empty list asks for
	    // page 1.
	    populateList((totalItemsNumber != 0) ? totalItemsNumber - 1 : 0);
	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
	// Images are paused only during a fling and unpaused in every other scroll state.
	searchAsyncImageViews(view, scrollState == SCROLL_STATE_FLING);
    }

    private void searchAsyncImageViews(ViewGroup viewGroup, final boolean pause) {
	int childCount = viewGroup.getChildCount();
	for (int i = 0; i < childCount; ++i) {
	    View child = viewGroup.getChildAt(i);
	    AsyncImageView image = (AsyncImageView) child.findViewById(R.id.image);
	    if (image != null) {
		image.setPaused(pause);
	    }
	}
    }

    public abstract Bundle getRequestBundle(Bundle extras);
    protected abstract WorkerType getWorkerType();

    /**
     * Total unknown, page size LIMIT.
     */
    public void onRequestFinished(final List items) {
	onRequestFinished(items, -1, LIMIT);
    }

    public void onRequestFinished(final List items, final int limit) {
	onRequestFinished(items, -1, limit);
    }

    public void onRequestFinished(final List items, final int itemsTotal, final int limit) {
	try {
	    // The first known total is kept; later calls do not change it.
	    if (totalItems == -1) {
		totalItems = itemsTotal;
	    }

	    // The adapter is taken from the list, so onRequestFinished must run after an adapter is
	    // set.
	    PagedListAdapter adapter = ((PagedListAdapter) getAdapter());

	    if (items != null && items.size() != 0) {
		// A reload clears the old items only when the new page is non-empty.
		if (isReloading) {
		    adapter.clear();
		    isReloading = false;
		}
		adapter.addItems(items);

		// Paging ends once the list holds at least the known total number of rows.
		if (totalItems != -1 && getCount() >= totalItems) {
		    adapter.finishLoading();
		    mIsExtensible = false;
		} else if (limit != -1 && items.size() < limit) {
		    adapter.finishLoading();
		    mIsExtensible = false;
		}
		mIsLoading = false;
	    } else {
		// A null or empty page ends paging and clears any pending reload.
		adapter.finishLoading();
		mIsExtensible = false;
		mIsLoading = false;
		if (isReloading) {
		    isReloading = false;
		}
	    }
	} catch (Exception e) {
	    // On any exception, paging is stopped so that scrolling makes no further requests.
	    e.printStackTrace();
	    ((PagedListAdapter) getAdapter()).finishLoading();
	    mIsExtensible = false;
	    mIsLoading = false;
	}
    } 
}
