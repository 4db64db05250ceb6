/*
 * Checks the signed-in account's token with a GET, since getPostParams stays at the base's null,
 * and overrides the base's parse so the 200 answer is read as a user instead of a status.
 */
package com.galvimex.twitternetcolib.request;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvimex.twitternetcolib.bo.TwitterUser;

/**
 * Checks the signed-in account's token and gives its user under "result".
 */
public final class VerifyTwitterCredentialsRequest extends TwitterRequest {

    public VerifyTwitterCredentialsRequest(Context context) {
        super(context);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        return apiUrl("account/verify_credentials.json");
    }

    @Override
    public Bundle parse(String str, Bundle bundle) {
        try {
            bundle.putParcelable("result", new TwitterUser(new JSONObject(str)));
            return bundle;
        } catch (JSONException e) {
            // A body that is not valid user JSON fails the same way as a non-200 answer.
            return null;
        }
    }
}
