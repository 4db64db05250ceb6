/*
 * Builds one task per request: the background step picks the request class for the type, and
 * onPostExecute calls the success callback with the result or the error callback with the input
 * params.
 */
package com.galvimex.twitternetcolib.abstracts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.foxykeep.datadroid.c.Request;
import com.galvimex.twitternetcolib.data.TwitterWorkerType;
import com.galvimex.twitternetcolib.request.RetweetTweetRequest;
import com.galvimex.twitternetcolib.request.StarTweetRequest;
import com.galvimex.twitternetcolib.request.TimelineRequest;

/**
 * Runs the request of a worker type off the main thread; its result, or null on failure, goes to
 * the fragment if its view still exists.
 */
final class TwitterRequestTask extends AsyncTask<Bundle, Void, Bundle> {

    private final TwitterDataFragment fragment;
    private final TwitterWorkerType type;
    private final Context context;
    private Bundle params;

    TwitterRequestTask(TwitterDataFragment fragment, TwitterWorkerType type) {
        this.fragment = fragment;
        this.type = type;
        // The application context is taken at construction, so the fragment must be attached to an
        // activity when the task is created.
        this.context = fragment.getActivity().getApplicationContext();
    }

    private Request getRequest() {
        switch (type) {
            case STAR_TWEET:
                return new StarTweetRequest(context);
            case RETWEET_TWEET:
                return new RetweetTweetRequest(context);
            // Any type other than the two above runs a timeline request.
            default:
                return new TimelineRequest(context);
        }
    }

    @Override
    protected Bundle doInBackground(Bundle... bundles) {
        // Kept so the error callback can receive the inputs; AsyncTask makes this write visible in
        // onPostExecute.
        params = bundles[0];
        try {
            return getRequest().execute(params);
        } catch (RuntimeException e) {
            // A request that throws a RuntimeException, or returns null, is reported through the
            // error callback.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bundle result) {
        if (fragment.getView() == null) {
            return;
        }
        if (result != null) {
            fragment.onRequestFinishedSuccess(type, result);
        } else {
            fragment.onRequestFinishedError(type, params);
        }
    }
}
