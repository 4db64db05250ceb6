/*
 * Fetches the match alerts registered for this device. buildUrl fills the device id and the app's
 * package name into the URL template. parse reads the "flux" array of the JSON reply and builds an
 * AlertTeamRegistered from each element. parse hands back the same bundle it received and adds no
 * keys to it.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.AlertTeamRegistered;
import com.galvimex.andrtlv2.twitter.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlertMatchesRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/alerteandroid/getalertsmatch/%s/%s.ijson";

    public AlertMatchesRequest(Context context) {
        super(context);
    }

    /**
     * @bundle: nothing to pass
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        try {
            final JSONObject object = new JSONObject(response);
            // optJSONArray yields null when "flux" is absent or is not an array, so such a reply
            // skips the loop instead of throwing.
            final JSONArray array = object.optJSONArray(fluxKey);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    AlertTeamRegistered alert = new AlertTeamRegistered(array.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @bundle: nothing to pass
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final String devid = DeviceUtils.getAndroidId(mContext);
        final String packageName = mContext.getPackageName();
        // The device id fills the first %s and the package name the second, so the two arguments
        // must stay in this order.
        return String.format(URL, devid, packageName);
    }

    private final String fluxKey = "flux";
}
