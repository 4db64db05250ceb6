package com.foxykeep.datadroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.SparseArray;

import com.foxykeep.datadroid.service.WorkerService;

import java.lang.ref.SoftReference;

/**
 * The requester side, held by DataFragment and SlidingDataActivity: loadRequest starts the app's
 * WorkerService (the service declaring WorkerService.ACTION_REQUEST) for one request, and its
 * outcome comes back to the listener on the main thread, unless detach() was called first.
 */
public final class DataRequester {
    private final Context mContext;
    private final RequestListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<SoftReference<Bundle>> mMemory = new SparseArray<SoftReference<Bundle>>();
    private boolean mDetached = false;

    public DataRequester(Context context, RequestListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Several requests of one type may run at once; each outcome is delivered. deliverToListener
     * is part of the callers' signature and changes nothing.
     */
    public void loadRequest(int requestType, Bundle data, boolean deliverToListener) {
        final Bundle saved = mMemory.get(requestType) != null ? mMemory.get(requestType).get() : null;
        if (saved != null) {
            mHandler.post(() -> deliver(requestType, WorkerService.SUCCESS_CODE, saved));
            return;
        }
        final Intent intent = new Intent(WorkerService.ACTION_REQUEST).setPackage(mContext.getPackageName());
        intent.putExtra(WorkerService.INTENT_EXTRA_WORKER_TYPE, requestType);
        intent.putExtra(WorkerService.INTENT_EXTRA_DATA, data);
        intent.putExtra(WorkerService.INTENT_EXTRA_RECEIVER, new Receiver(this, requestType));
        mContext.startService(intent);
    }

    /**
     * Forgets the result kept in memory for this type.
     */
    public void invalidateRequest(int requestType) {
        mMemory.remove(requestType);
    }

    /**
     * Drops every outcome that arrives from now on (the screen is gone).
     */
    public void detach() {
        mDetached = true;
    }

    void deliver(int requestType, int resultCode, Bundle result) {
        if (mDetached) {
            return;
        }
        if (resultCode == WorkerService.SUCCESS_CODE) {
            if (mListener.saveInSoftMemoryRequest(requestType)) {
                mMemory.put(requestType, new SoftReference<Bundle>(result));
            }
            mListener.onRequestFinishedSuccess(requestType, result);
        } else {
            mListener.onRequestFinishedError(requestType, result);
        }
    }

    private static final class Receiver extends ResultReceiver {
        private final DataRequester mRequester;
        private final int mRequestType;

        Receiver(DataRequester requester, int requestType) {
            super(null);
            mRequester = requester;
            mRequestType = requestType;
        }

        /**
         * Called on the sending thread; the outcome is handed to the main thread here.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            mRequester.mHandler.post(() -> mRequester.deliver(mRequestType, resultCode, resultData));
        }
    }
}
