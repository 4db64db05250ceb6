/*
 * Fetches the current live audio entry from a fixed URL. parse ignores the incoming bundle and
 * returns a new one, which holds a LiveAudio under "result" only when "flux" is a JSON object.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.andrtlv2.model.LiveAudio;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveAudioRequest extends com.foxykeep.datadroid.c.GetRequest {

    private final String URL = "http://www.sportsfeed.example/services/getlive.ijson";
    private final String testUrl = "http://www.sportsfeed.example/services/getlivetest.ijson";

    private final String fluxKey = "flux";

    public LiveAudioRequest(final Context context) {
        super(context);
    }

    /**
     * @bundle: nothing to pass
     */
    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        final Bundle b = new Bundle();
        try {
            final JSONObject object = new JSONObject(response);
            // getJSONObject throws when "flux" is missing or is not an object, so in that case the
            // catch leads to an empty bundle being returned.
            final JSONObject obj = object.getJSONObject(fluxKey);
            if (!object.isNull(fluxKey) && obj != null) {
                final LiveAudio liveAudio = new LiveAudio(obj);
                b.putParcelable("result", liveAudio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * @bundle: nothing to pass
     */
    @Override
    public final String buildUrl(final Bundle bundle) {
        // Returns the URL field; the bundle is not read.
        return URL;
    }
}
