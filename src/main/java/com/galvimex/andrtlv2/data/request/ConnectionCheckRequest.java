/*
 * Sends a GET to a fixed external address only to see whether the network answers; parse ignores
 * the body and returns the bundle unchanged.
 */
package com.galvimex.andrtlv2.data.request;

import android.content.Context;
import android.os.Bundle;

public final class ConnectionCheckRequest extends com.foxykeep.datadroid.c.GetRequest {

    public ConnectionCheckRequest(final Context context) {
        super(context);
    }

    @Override
    public final Bundle parse(final String response, final Bundle bundle) {
        return bundle;
    }

    @Override
    public final String buildUrl(final Bundle params) {
        return "http://www.google.fr";
    }
}
