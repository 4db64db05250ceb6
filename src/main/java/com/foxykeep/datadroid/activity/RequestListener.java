package com.foxykeep.datadroid.activity;

import android.os.Bundle;

/**
 * What a screen that sends requests through a DataRequester answers. Request types are the
 * app's worker type ordinals.
 */
public interface RequestListener {
    /**
     * Whether the last result of this type is kept in memory and handed back to a later
     * loadRequest of the same type, until invalidateRequest.
     */
    boolean saveInSoftMemoryRequest(int requestType);

    void onRequestFinishedSuccess(int requestType, Bundle result);

    /**
     * The bundle holds the params the request was sent with.
     */
    void onRequestFinishedError(int requestType, Bundle result);
}
