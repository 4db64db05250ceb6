package com.galvimex.andpush;

import org.json.JSONObject;

/**
 * The "aps" object of a push message: the match it is about and the text to show.
 */
public class PushAlert {

    /**
     * "" when the message names no match.
     */
    public final String matchId;
    public final String message;

    public PushAlert(JSONObject aps) {
        matchId = aps.optString("match_id");
        message = aps.optString("alert");
    }
}
