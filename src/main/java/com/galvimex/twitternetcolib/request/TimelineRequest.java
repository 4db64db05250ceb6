package com.galvimex.twitternetcolib.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import com.galvimex.twitternetcolib.bo.TwitterUpdate;

/**
 * Reads a timeline and gives its tweets, newest first, under "result": the list of
 * "TWITTER_LIST_OWNER_NAME" named "TWITTER_LIST_SLUG" when the bundle has them, else the signed-in
 * account's home timeline.
 */
public final class TimelineRequest extends TwitterRequest {

    public TimelineRequest(Context context) {
        super(context);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        final String slug = bundle.getString("TWITTER_LIST_SLUG");
        if (slug == null) {
            return apiUrl("statuses/home_timeline.json?include_entities=true");
        }
        return apiUrl("lists/statuses.json?include_entities=true&owner_screen_name="
                + Uri.encode(bundle.getString("TWITTER_LIST_OWNER_NAME")) + "&slug=" + Uri.encode(slug));
    }

    @Override
    public Bundle parse(String str, Bundle bundle) {
        try {
            bundle.putParcelableArrayList("result", TwitterUpdate.parseList(new JSONArray(str)));
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }
}
