package com.galvimex.twitternetcolib.data;

/**
 * The library's own requests, run for its fragments (TwitterDataFragment.loadRequest).
 */
public enum TwitterWorkerType {
    GET_TIMELINE,
    STAR_TWEET,
    RETWEET_TWEET
}
