/*
 * Gives a support fragment a request sender that is created lazily and answers to the fragment
 * itself as listener, and stops all delivery when the fragment's view is destroyed.
 */
package com.foxykeep.datadroid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that sends requests through its own DataRequester; results arrive only while its
 * view exists.
 */
public abstract class DataFragment extends Fragment implements RequestListener {
    private DataRequester mRequester;

    public void loadRequest(int requestType, Bundle data, boolean deliverToListener) {
        // The requester is bound to the activity present at the first load.
        if (mRequester == null) {
            mRequester = new DataRequester(getActivity(), this);
        }
        mRequester.loadRequest(requestType, data, deliverToListener);
    }

    public void invalidateRequest(int requestType) {
        // Without a requester there is no kept result, so there is nothing to forget.
        if (mRequester != null) {
            mRequester.invalidateRequest(requestType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching drops outcomes still in flight, and clearing the field makes a later load
        // start a fresh requester with empty memory.
        if (mRequester != null) {
            mRequester.detach();
            mRequester = null;
        }
    }
}
