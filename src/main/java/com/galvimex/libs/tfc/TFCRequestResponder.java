/*
 * Declares the upload and download progress callbacks that TFCRequest looks up by name, with a
 * double parameter, on its sender.
 */
package com.galvimex.libs.tfc;

public interface TFCRequestResponder
{
    public void onSendingProgressChange(double percent);

    /**
     * Called on the UI thread with the percent of the response read, capped at 100.
     */
    public void onReceivingProgressChange(double percent);
}
