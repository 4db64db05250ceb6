/*
 * buildUrl formats the device id and package name into the path. parse walks the "flux" array and
 * turns each element into an AlertTeam, which is written through AlertDao and appended to the list
 * stored under "result".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * This request gets the team alerts registered for this device and saves them.
 */
public final class AlertTeamsRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/alerteandroid/getalertsteam/%s/%s.ijson";

    public AlertTeamsRequest(Context context) {
        super(context);
    }

    /**
     * @bundle: the parsed team alerts under "result"
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        try {
            final JSONObject object = new JSONObject(response);
            final JSONArray array = object.optJSONArray(fluxKey);
            if (array != null) {
                final ArrayList<AlertTeam> alerts = new ArrayList<AlertTeam>();
                // The list goes into the bundle before the loop fills it. When the reply has no
                // "flux" array, "result" is never set.
                bundle.putParcelableArrayList("result", alerts);
                for (int i = 0; i < array.length(); i++) {
                    AlertTeam alert = new AlertTeam(array.getJSONObject(i));
                    // Each alert is saved as soon as it is parsed, so a JSONException on a later
                    // element leaves the earlier alerts stored.
                    AlertDao.saveAlertTeam(mContext, alert);
                    alerts.add(alert);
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
        return String.format(URL, devid, packageName);
    }

    private final String fluxKey = "flux";
}
