package com.foxykeep.datadroid.b;

/**
 * Checked error for failed API communication; it keeps the underlying cause.
 */
public final class b extends Exception {
    public b(String str, Throwable th) {
        super(str, th);
    }
}
