/* Stand-in for the Facebook Android SDK's DialogError (see Facebook). */
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
