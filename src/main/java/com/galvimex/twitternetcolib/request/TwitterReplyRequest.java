package com.galvimex.twitternetcolib.request;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts "text" as a tweet, in reply to the tweet "id" unless it is 0 (BundleFactory's
 * createTextIdBundle); gives the new tweet under "result".
 */
public final class TwitterReplyRequest extends TwitterRequest {

    public TwitterReplyRequest(Context context) {
        super(context);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        return apiUrl("statuses/update.json");
    }

    @Override
    protected List<NameValuePair> getPostParams(Bundle bundle) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("status", bundle.getString("text")));
        final long id = bundle.getLong("id");
        if (id != 0) {
            params.add(new BasicNameValuePair("in_reply_to_status_id", String.valueOf(id)));
        }
        return params;
    }
}
