package com.foxykeep.datadroid.c;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.client.ClientProtocolException;

/**
 * Base for GET requests; the body is debug-stripped before parsing.
 */
public abstract class GetRequest implements Request {
    protected Context mContext;

    public GetRequest(Context context) {
        this.mContext = context;
    }

    @Override
    public abstract String buildUrl(Bundle bundle);

    @Override
    public abstract Bundle parse(String str, Bundle bundle);

    /**
     * Returns null on a transport failure or when parse() returns null, and stores the raw body
     * under "json". Not final, so subclasses may replace it.
     */
    @Override
    public Bundle execute(Bundle bundle) {
        try {
            String url = buildUrl(bundle);
            String readBody = com.foxykeep.datadroid.b.JsonUtils.readBody(com.foxykeep.datadroid.b.HttpHelper.getInstance().get(url), this.mContext, true);
            Bundle parseResponse = parse(readBody, bundle);
            if (parseResponse == null) {
                return null;
            }
            parseResponse.putString("json", readBody);
            return parseResponse;
        } catch (ClientProtocolException e) {
            return null;
        } catch (com.foxykeep.datadroid.b.ApiException e) {
            return null;
        }
    }
}
