package com.foxykeep.datadroid.c;

import android.os.Bundle;

/**
 * buildUrl() builds the URL, execute() runs the request and parse() parses the body; null means
 * failure.
 */
public interface Request {
    String buildUrl(Bundle bundle);

    Bundle execute(Bundle bundle);

    Bundle parse(String str, Bundle bundle);
}
