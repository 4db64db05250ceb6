package com.foxykeep.datadroid.c;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequest extends GetRequest {
    public JsonRequest(Context context) {
        super(context);
    }

    public abstract Bundle parseJson(JSONObject json, Bundle bundle);

    /**
     * No text (the body could not be read), or text that is not a JSON object, gives null, which
     * execute() treats as failure.
     */
    @Override
    public final Bundle parse(String str, Bundle bundle) {
        try {
            return str == null ? null : parseJson(new JSONObject(str), bundle);
        } catch (JSONException e) {
            return null;
        }
    }
}
