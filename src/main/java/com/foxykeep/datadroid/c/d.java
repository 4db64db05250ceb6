package com.foxykeep.datadroid.c;

import android.os.Bundle;

/**
 * p() builds the URL, o() runs the request and c() parses the body; null means failure.
 */
public interface d {
    String p(Bundle bundle);

    Bundle o(Bundle bundle);

    Bundle c(String str, Bundle bundle);
}
