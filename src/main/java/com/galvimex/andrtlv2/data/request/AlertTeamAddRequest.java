/*
 * Registers one team alert on the server and keeps a local copy of it. buildUrl encodes the team
 * id, package name, device id, push registration id and four alert flags into the path. parse
 * ignores the response body: it rebuilds an AlertTeam from the same bundle keys, saves it through
 * AlertDao and sets "result" to true. The bundle given to buildUrl must therefore also reach parse
 * with the same keys.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andpush.PushUtils;
import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.twitter.DeviceUtils;

public final class AlertTeamAddRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/alerteandroid/addteam/%s/%s/%s/%s/%d/%d/%d/%d/fr.ijson";

    public AlertTeamAddRequest(final Context context) {
        super(context);
    }

    /**
     * @bundle: "team_id", "alert_lineup", "alert_period", "alert_card", "alert_score"
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        bundle.putBoolean("result", true);
        // The first AlertTeam argument is an empty string. The team id defaults to 0 and each flag
        // defaults to false when its key is absent.
        final AlertTeam alert = new AlertTeam("", bundle.getLong("team_id", 0), bundle.getBoolean("alert_lineup", false),
                bundle.getBoolean("alert_period", false), bundle.getBoolean("alert_card", false), bundle.getBoolean("alert_score", false));
        AlertDao.saveAlertTeam(mContext, alert);
        bundle.putBoolean("result", true);
        return bundle;
    }

    /**
     * @bundle: "team_id", "alert_lineup", "alert_period", "alert_card", "alert_score"
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        final long teamId = bundle.getLong("team_id", 0);
        final boolean alertScore = bundle.getBoolean("alert_score", false);
        final boolean alertPeriod = bundle.getBoolean("alert_period", false);
        final boolean alertLineup = bundle.getBoolean("alert_lineup", false);
        final boolean alertCard = bundle.getBoolean("alert_card", false);
        final String packageName = mContext.getPackageName();
        final String devid = DeviceUtils.getAndroidId(mContext);
        final String pushid = PushUtils.getRegistrationId(mContext);
        // Each flag becomes 1 or 0 in the fixed order score, period, lineup, card, which differs
        // from the flag order of the AlertTeam constructor. For example, score true and the others
        // false give the segments 1/0/0/0 before fr.
        return String.format(URL, teamId, packageName, devid, pushid, (alertScore ? 1 : 0),
                (alertPeriod ? 1 : 0), (alertLineup ? 1 : 0), (alertCard ? 1 : 0));
    }
}
