/*
 * Cancels a match alert. buildUrl puts the match id, device id and package name into the delete
 * URL. parse then removes that match's row from MatchAlerts and sets result to true without
 * reading the response.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.DeviceUtils;

public final class DeleteMatchAlertRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.football-feed.example/alerteandroid/delmatch/%s/%s/%s";

    public DeleteMatchAlertRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final Context context = mContext;
        final long matchId = bundle.getLong("match_id", 0);
        context.getContentResolver().delete(AlertDao.buildUri(context, "MatchAlerts"), "id =" + "'" + matchId + "'", null);

        bundle.putBoolean("result", true);
        return bundle;
    }

    @Override
    public final String buildUrl(final Bundle params) {
        final long matchId = params.getLong("match_id", 0);
        // The order is match id, device id, package name, whereas the add request puts the package
        // before the device id.
        return String.format(URL, matchId, DeviceUtils.getAndroidId(mContext), mContext.getPackageName());
    }
}
