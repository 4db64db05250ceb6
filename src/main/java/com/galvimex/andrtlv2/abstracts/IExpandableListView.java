/*
 * Pages items into an expandable list: when the last row scrolls into view, it asks the
 * DataRequestListener for the next page, and the results come back through onRequestFinished into
 * an ItemListAdapter. mIsLoading allows only one request at a time. mIsExtensible stops paging
 * after an empty or short page, or once the known total is reached. isReloading makes the next
 * non-empty result replace the adapter's contents. initListView must run before the list scrolls,
 * because populateList calls the loader set there. Image views are paused while the list flings.
 */
package com.galvimex.andrtlv2.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;

public abstract class IExpandableListView<K> extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Page size sent with each request; populateList also uses it to turn an item count into a
     * page number.
     */
    public static final int LIMIT = 20;
    protected static final String SAVE_IS_LOADING = "saveIsLoading";
    protected static final String SAVE_IS_EXTENSIBLE = "saveIsExtensible";

    protected volatile boolean mIsLoading;
    protected volatile boolean mIsExtensible;

    protected DataRequestListener mListViewLoader;
    /**
     * -1 means the total is unknown; onRequestFinished takes the first total other than -1 it is
     * given and keeps it.
     */
    protected int totalItems = -1;
    protected volatile boolean isReloading = false;
    public MenuItem.OnMenuItemClickListener itemClickListener;

    public IExpandableListView(final Context context) {
	super(context);
	mIsLoading = false;
	mIsExtensible = true;
    }

    public IExpandableListView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	mIsLoading = false;
	mIsExtensible = true;
    }

    public IExpandableListView(final Context context, final AttributeSet attrs, final int defaultStyle) {
	super(context, attrs, defaultStyle);
	mIsLoading = false;
	mIsExtensible = true;
    }

    /**
     * The scroll listener is attached last, after the loader, because onScroll can call
     * populateList, which needs mListViewLoader.
     */
    public void initListView(ItemListAdapter adapter, OnGroupClickListener groupListener, OnChildClickListener childListener,
	    final DataRequestListener loader) {
	setAdapter(adapter);
	initializeListViewListeners(groupListener, childListener);
	setListViewLoader(loader);
	setOnScrollListener(this);
    }

    public void initializeListViewListeners(OnGroupClickListener groupListener, OnChildClickListener childListener) {
	setOnGroupClickListener(groupListener);
	setOnChildClickListener(childListener);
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
	// Pages start at 1: a count of 0 gives page 1, 19 gives page 1, and 20 gives page 2.
	int pageNumber = totalItemsNumber / LIMIT + 1;
	extras.putInt("page", pageNumber);
	extras.putInt("limit", LIMIT);
	mListViewLoader.loadItems(getWorkerType(), getRequestBundle(extras));
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
	super.setAdapter(adapter);

	// Once paging has ended, any adapter set here is also told to finish loading. The cast
	// requires an ItemListAdapter.
	if (mIsExtensible == false) {
	    ((ItemListAdapter) adapter).finishLoading();
	}
    }

    /**
     * Only the two paging flags are reset; totalItems and isReloading keep their values.
     */
    public void reset() {
	mIsExtensible = true;
	mIsLoading = false;
    }
    
    public void reload() {
	// A second reload while one is pending is ignored; onRequestFinished clears isReloading when
	// the result arrives.
	if (false == isReloading) {
	    isReloading = true;
	    mIsLoading = true; // as a scroll does, so that the scroll does not ask for page 1 again
	    populateList(0);
	}
    }

    @Override
    public void onScroll(AbsListView list, final int firstVisibleItem, final int visibleItemCount, final int totalItemsNumber) {
	boolean isVisible = (getVisibility() == View.VISIBLE);
	// The last row is visible when first plus visible equals total, e.g. 15 + 6 == 21.
	if (mIsLoading == false && mIsExtensible && isVisible && (firstVisibleItem + visibleItemCount == totalItemsNumber)) {
	    mIsLoading = true;
	    // With 21 rows this passes 20, which asks for page 2; an empty list asks for page 1.
	    populateList((totalItemsNumber != 0) ? totalItemsNumber - 1 : 0);
	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
	// Images pause only during a fling; any other scroll state unpauses them.
	searchAsyncImageViews(view, scrollState == SCROLL_STATE_FLING);
    }

    /**
     * Only direct children of the list are searched; a child without an R.id.image view is
     * skipped.
     */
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

    public void onRequestFinished(final ArrayList<K> items, ItemListAdapter<K> adapter) {
	// Total unknown, page size LIMIT.
	onRequestFinished(items, -1, LIMIT, adapter);
    }

    public void onRequestFinished(final ArrayList<K> items, final int limit, ItemListAdapter<K> adapter) {
	onRequestFinished(items, -1, limit, adapter);
    }

    public void onRequestFinished(final ArrayList<K> items, final int itemsTotal, final int limit, ItemListAdapter<K> adapter) {
	try {
	    if (totalItems == -1) {
		totalItems = itemsTotal;
	    }

	    if (items != null && items.size() != 0) 
	    {	    
		// Old items are cleared only when a reload brings back a non-empty page, so an empty
		// reload result leaves them in place.
		if(isReloading) 
		{
		 adapter.clear();   
		 isReloading = false;
		}
				
		adapter.addItems(items);

		// Compares the list's row count with the total, e.g. total 45 and 45 rows ends paging.
		if (totalItems != -1 && getCount() >= totalItems) {		    
		    adapter.finishLoading();
		    mIsExtensible = false;
		} else if (limit != -1 && items.size() < limit) {		
		    adapter.finishLoading();
		    mIsExtensible = false;
		}		
		mIsLoading = false;
	    } else {
		// A null or empty result ends paging and also ends any pending reload.
		adapter.finishLoading();
		mIsExtensible = false;
		mIsLoading = false;
		if(isReloading)
		{
		    isReloading = false;		    
		}		
	    }
	} catch (Exception e) {
	    // Any failure while adding ends paging, so onScroll makes no further requests.
	    e.printStackTrace();    
	    adapter.finishLoading();
	    mIsExtensible = false;
	    mIsLoading = false;
	}
	// Runs on every path. The adapter is applied only when it is not the list's already, since
	// setting it again rebuilds the list (back to the top, groups collapsed).
	if (getExpandableListAdapter() != adapter) {
	    setAdapter(adapter);
	}
    } 
}
