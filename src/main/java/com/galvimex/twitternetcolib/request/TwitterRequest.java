package com.galvimex.twitternetcolib.request;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.foxykeep.datadroid.c.GetRequest;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.utils.TwitterSessionStore;

/**
 * Base of the library's API calls: buildUrl() gives the URL, execute() signs the call with the
 * signed-in account (TwitterUtils.executeGet / executePost) and parse() parses a 200 answer, by
 * default one status put under "result". Any other answer, or none, gives null, the failure.
 */
public abstract class TwitterRequest extends GetRequest {

    public TwitterRequest(Context context) {
        super(context);
    }

    /**
     * @return the form fields of a POST, or null for a GET.
     */
    protected List<NameValuePair> getPostParams(Bundle bundle) {
        return null;
    }

    /**
     * @return the API address of a resource, e.g. "statuses/home_timeline.json".
     */
    protected final String apiUrl(String resource) {
        return mContext.getString(R.string.twitter_api_url) + resource;
    }

    @Override
    public Bundle execute(Bundle bundle) {
        final List<NameValuePair> keys = getPostParams(bundle);
        final HttpResponse response = keys == null
                ? TwitterUtils.executeGet(TwitterSessionStore.getConsumer(mContext), buildUrl(bundle))
                : TwitterUtils.executePost(TwitterSessionStore.getConsumer(mContext), buildUrl(bundle), keys);
        if (response == null) {
            return null;
        }
        final String body = com.foxykeep.datadroid.b.JsonUtils.readBody(response, mContext, false);
        if (body == null || response.getStatusLine().getStatusCode() != 200) {
            return null;
        }
        return parse(body, bundle);
    }

    @Override
    public Bundle parse(String str, Bundle bundle) {
        try {
            bundle.putParcelable("result", new TwitterUpdate(new JSONObject(str)));
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }
}
