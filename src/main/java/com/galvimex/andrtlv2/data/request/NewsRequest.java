/*
 * Fetches one page of news for a competition. buildUrl maps the "competitionType" ordinal to a
 * feed id and formats it together with "limit" and "page". parse turns each "flux" element into a
 * News and stores the list under "result".
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.twitter.CompetitionType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/rss/getjsonmorepartage/%1$d/fr/%2$d/%3$d.ijson";

    /**
     * These are the feed ids for each CompetitionType. rssIdAll is also the fallback for any type
     * without its own case in buildUrl's switch.
     */
    private final int rssIdAll = 1353;
    private final int rssIdCoupeFrance = 1356;
    private final int rssIdCoupeLigue = 1357;
    private final int rssIdEtranger = 1333;
    private final int rssIdEuropaLeague = 1359;
    private final int rssIdL1France = 1335;
    private final int rssIdL2France = 1355;
    private final int rssIdChampionsLeague = 1358;
    private final int rssIdPlusPartages = 187;
    private final int rssIdEquipeFrance = 1360;

    public NewsRequest(Context context) {
        super(context);
    }

    /**
     * @bundle: need "competitionType", "limit", "page".
     */
    @Override
    public final Bundle parse(String response, Bundle bundle) {
        try {
            // The catch takes any Exception, not only JSONException. So a reply without a "flux"
            // array, where array is null, also ends in the catch, and "result" is not set.
            final JSONArray array = new JSONObject(response).optJSONArray("flux");
            final int length = array.length();
            final ArrayList<News> news = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                final News oneNews = new News(mContext, array.optJSONObject(i));
                news.add(oneNews);
            }
            bundle.putParcelableArrayList("result", news);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @bundle: need "competitionType", "limit", "page".
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        // competitionType is stored as an ordinal. getInt returns 0 when the key is missing, which
        // selects the first constant.
        final CompetitionType competitionType = CompetitionType.values()[bundle.getInt("competitionType")];
        int rssId;
        switch (competitionType) {
            case ETRANGER:
                rssId = rssIdEtranger;
                break;
            case L1_FRANCE:
                rssId = rssIdL1France;
                break;
            case L2_FRANCE:
                rssId = rssIdL2France;
                break;
            case CHAMPIONS_LEAGUE:
                rssId = rssIdChampionsLeague;
                break;
            case EUROPA_LEAGUE:
                rssId = rssIdEuropaLeague;
                break;
            case COUPE_FRANCE:
                rssId = rssIdCoupeFrance;
                break;
            case COUPE_LIGUE:
                rssId = rssIdCoupeLigue;
                break;
            case EQUIPE_FRANCE:
                rssId = rssIdEquipeFrance;
                break;
            case PLUS_PARTAGES:
                rssId = rssIdPlusPartages;
                break;
            // Types without a case here use the general feed id.
            default:
                rssId = rssIdAll;
                break;
        }
        int limit = bundle.getInt("limit");
        int page = bundle.getInt("page");
        // Only the plus-partages id uses the getjsonmorepartage path held in the URL field, and
        // every other id uses getjsonmorebyrssid. For example, L1_FRANCE with limit 20 and page 2
        // gives getjsonmorebyrssid/1335/fr/20/2.ijson.
        return String.format((rssId == rssIdPlusPartages ? URL : "http://www.sportsfeed.example/rss/getjsonmorebyrssid/%1$d/fr/%2$d/%3$d.ijson"), rssId, limit, page);
    }
}
