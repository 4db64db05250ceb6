package com.galvimex.twitternetcolib.abstracts;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvimex.twitternetcolib.data.TwitterWorkerType;

/**
 * Base of the library's fragments: runs their requests (TwitterWorkerType) off the main thread
 * and hands each outcome back on it while the fragment's view exists, and reloads on the screen's
 * refresh and on a sign-in or sign-out.
 */
public abstract class TwitterDataFragment extends Fragment {

    public static final String ACTION_REFRESH = "com.galvimex.andcanal.RefreshClicked";
    public static final String ACTION_USER_CONNECTED = "com.galvimex.andcanal.TwitterUserConnected";
    public static final String ACTION_USER_DISCONNECTED = "com.galvimex.andcanal.TwitterUserDisconnected";

    private final BroadcastReceiver mRefreshReceiver = new RefreshReceiver(this);

    public void loadRequest(TwitterWorkerType type, Bundle data) {
        new TwitterRequestTask(this, type).execute(data != null ? data : new Bundle());
    }

    public void onRequestFinishedSuccess(TwitterWorkerType type, Bundle result) {
    }

    /**
     * @param params the params the request was sent with.
     */
    public void onRequestFinishedError(TwitterWorkerType type, Bundle params) {
    }

    /**
     * Reloads what the fragment shows.
     */
    protected void refresh() {
    }

    @Override
    public void onStart() {
        super.onStart();
        final IntentFilter filter = new IntentFilter(ACTION_REFRESH);
        filter.addAction(ACTION_USER_CONNECTED);
        filter.addAction(ACTION_USER_DISCONNECTED);
        getActivity().registerReceiver(mRefreshReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mRefreshReceiver);
    }
}
