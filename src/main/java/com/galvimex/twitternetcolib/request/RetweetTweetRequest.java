package com.galvimex.twitternetcolib.request;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Retweets the tweet "id" as the signed-in account; gives the new retweet under "result".
 */
public final class RetweetTweetRequest extends TwitterRequest {

    public RetweetTweetRequest(Context context) {
        super(context);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        return apiUrl("statuses/retweet/" + bundle.getLong("id") + ".json");
    }

    @Override
    protected List<NameValuePair> getPostParams(Bundle bundle) {
        // A POST without fields: the id is in the address.
        return new ArrayList<NameValuePair>();
    }
}
