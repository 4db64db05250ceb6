package com.foxykeep.datadroid.c;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base for POST requests; the body is read without debug stripping.
 */
public abstract class PostRequest implements Request {
    protected Context mContext;

    public PostRequest(Context context) {
        this.mContext = context;
    }

    public abstract List<NameValuePair> createParams();

    @Override
    public abstract String buildUrl(Bundle bundle);

    @Override
    public abstract Bundle parse(String str, Bundle bundle);

    /**
     * Returns null when the request fails or parse() returns null. Otherwise the parsed bundle
     * also carries the raw body under "json". A non-200 body is still passed to parse().
     */
    @Override
    public final Bundle execute(Bundle bundle) {
        try {
            String url = buildUrl(bundle);
            // createParams() must return a modifiable list, since five device and app fields are
            // appended to it.
            List<NameValuePair> createParams = createParams();
            createParams.add(new BasicNameValuePair("Apps_lang[apps_lng_iso2]", Locale.getDefault().getLanguage()));
            createParams.add(new BasicNameValuePair("data[Devices][version]", String.valueOf(Build.VERSION.SDK_INT)));
            createParams.add(new BasicNameValuePair("data[Devices][model]", Build.MODEL));
            createParams.add(new BasicNameValuePair("data[Devices][u_key]", Settings.Secure.getString(this.mContext.getContentResolver(), "android_id")));
            createParams.add(new BasicNameValuePair("data[Applis][u_key]", this.mContext.getPackageName()));
            String readBody = com.foxykeep.datadroid.b.JsonUtils.readBody(com.foxykeep.datadroid.b.HttpHelper.getInstance().post(url, createParams), this.mContext, false);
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
