/*
 * Checked exception wrapping the I/O failure behind an HTTP request.
 */
package com.foxykeep.datadroid.b;

public final class ApiException extends Exception {
    public ApiException(String str, Throwable th) {
        super(str, th);
    }
}
