package com.galvimex.andrtlv2.data;

import android.os.Bundle;

/**
 * Receives the outcome of a data request. The worker type tells one callback which of several
 * requests has finished.
 */
public interface DataRequestCallback {
    /**
     * Called when a data request was successful
     * @param workerType WorkerType enum value of the worker(s) that called this callback
     * @param resultData The Bundle containing the data to return
     */
    public void onRequestFinishedSuccess(final WorkerType workerType, final Bundle resultData);

    /**
     * Called when a data request failed
     * @param workerType WorkerType enum value of the worker(s) that called this callback
     * @param resultData The Bundle containing the data to return
     */
    public void onRequestFinishedError(final WorkerType workerType, final Bundle resultData);
}
