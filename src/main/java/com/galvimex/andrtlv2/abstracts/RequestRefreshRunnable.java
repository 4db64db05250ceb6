/*
 * One refresh tick for an auto-refreshed request: it invalidates that WorkerType's request and
 * loads it again with the stored Bundle, and the finished request then makes the activity post
 * this runnable again.
 */
package com.galvimex.andrtlv2.abstracts;

import android.os.Bundle;

import com.galvimex.andrtlv2.data.WorkerType;

final class RequestRefreshRunnable implements Runnable
{
    final NetcoDataActivity activity;
    final WorkerType requestType;
    final Bundle requestBundle;

    RequestRefreshRunnable(NetcoDataActivity activity, WorkerType requestType, Bundle requestBundle) {
	this.activity = activity;
	this.requestType = requestType;
	this.requestBundle = requestBundle;
    }

    @Override
    public final void run()
    {
	activity.invalidateRequest(requestType);
	activity.loadRequest(requestType, requestBundle);
    }
}
