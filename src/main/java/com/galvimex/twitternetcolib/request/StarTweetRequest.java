package com.galvimex.twitternetcolib.request;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Marks the tweet "id" as a favourite of the signed-in account; gives the tweet under "result".
 */
public final class StarTweetRequest extends TwitterRequest {

    public StarTweetRequest(Context context) {
        super(context);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        return apiUrl("favorites/create.json");
    }

    @Override
    protected List<NameValuePair> getPostParams(Bundle bundle) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(bundle.getLong("id"))));
        return params;
    }
}
