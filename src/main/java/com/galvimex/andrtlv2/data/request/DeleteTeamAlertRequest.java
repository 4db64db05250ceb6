/*
 * Cancels a team alert. buildUrl sends the team id, device id and package name. parse then deletes
 * the team's row from AlertRegistered and sets result to true, ignoring the response body.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.DeviceUtils;

public final class DeleteTeamAlertRequest extends com.foxykeep.datadroid.c.GetRequest {

    /**
     * %1$d needs an integral value; teamId is the bundle's long and defaults to 0 when team_id is
     * absent.
     */
    private final String URL = "http://www.football-feed.example/alerteandroid/delteam/%1$d/%2$s/%3$s";

    public DeleteTeamAlertRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final Context context = mContext;

        final long teamId = bundle.getLong("team_id", 0);

        context.getContentResolver().delete(AlertDao.buildUri(context, "AlertRegistered"), "id =" + "'" + teamId + "'", null);

        bundle.putBoolean("result", true);
        return bundle;
    }

    @Override
    public final String buildUrl(final Bundle params) {
        final long teamId = params.getLong("team_id", 0);
        return String.format(URL, teamId, DeviceUtils.getAndroidId(mContext), mContext.getPackageName());
    }
}
