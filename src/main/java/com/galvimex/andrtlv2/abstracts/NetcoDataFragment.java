/*
 * Base data fragment that forwards every request success and error to RibbonMenuNavigator and lets
 * callers pass WorkerType values, which are turned into ordinals, to load and invalidate requests.
 */
package com.galvimex.andrtlv2.abstracts;

import android.os.Bundle;
import android.view.View;

import com.foxykeep.datadroid.activity.DataFragment;
import com.galvimex.andrtlv2.data.DataRequestCallback;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.RibbonMenuNavigator;

public abstract class NetcoDataFragment extends DataFragment implements DataRequestCallback {

	@Override
	public void onRequestFinishedError(int requestType, Bundle result) {
		RibbonMenuNavigator.notifyRequestError(this, requestType, result);
	}

	@Override
	public void onRequestFinishedSuccess(int requestType, Bundle result) {
		RibbonMenuNavigator.notifyRequestSuccess(this, requestType, result);
	}

	/**
	 * getView is null before the view is created and after it is destroyed, so this works only in
	 * between.
	 */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	public void loadRequest(WorkerType requestType, Bundle data) {
		loadRequest(requestType, data, false);
	}

	public void loadRequest(WorkerType requestType, Bundle data, boolean deliverToListener) {
		loadRequest(requestType.ordinal(), data, deliverToListener);
	}

	public void invalidateRequest(WorkerType requestType) {
		invalidateRequest(requestType.ordinal());
	}

	@Override
	public boolean saveInSoftMemoryRequest(int requestType) {
		// requestType must be a valid WorkerType ordinal; that type's getEnabled flag is the
		// answer.
		return WorkerType.values()[requestType].getEnabled();
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void displayNoResults() {
	}
}
