/*
 * Makes one DataRequester on the first loadRequest, with this activity as both its context and its
 * RequestListener, and reuses it for every later request. invalidateRequest before any load has
 * nothing to act on and does nothing. onDestroy detaches the requester only if one was made.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;

import com.foxykeep.datadroid.activity.DataRequester;
import com.foxykeep.datadroid.activity.RequestListener;

/**
 * A SlidingFragmentActivity that sends requests through its own DataRequester; results arrive
 * until the activity is destroyed.
 */
public abstract class SlidingDataActivity extends SlidingFragmentActivity implements RequestListener {
	private DataRequester mRequester;

	public void loadRequest(int requestType, Bundle data, boolean deliverToListener) {
		// Created lazily, so an activity that never loads a request never makes a requester.
		if (mRequester == null) {
			mRequester = new DataRequester(this, this);
		}
		mRequester.loadRequest(requestType, data, deliverToListener);
	}

	public void invalidateRequest(int requestType) {
		if (mRequester != null) {
			mRequester.invalidateRequest(requestType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequester != null) {
			mRequester.detach();
		}
	}
}
