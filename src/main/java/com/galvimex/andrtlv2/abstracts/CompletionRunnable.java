/*
 * Runs on the UI thread after the media player reports that playback finished. Unless the service
 * has an active podcast, it shows the controller and then either closes or hides it.
 */
package com.galvimex.andrtlv2.abstracts;

final class CompletionRunnable
implements Runnable {
    final PlaybackCompletionListener completionListener;
    
    CompletionRunnable(final PlaybackCompletionListener completionListener) {
        this.completionListener = completionListener;
    }
    
    public final void run() {
        // The hasActivePodcast flag is cleared by PlaybackPreparedListener. Both branches pass
        // through show first, so close and hide always act on a visible controller.
        if (!this.completionListener.connection.activity.appService.hasActivePodcast) {
            this.completionListener.connection.activity.controller.show(0);
            if (this.completionListener.connection.activity.controller.isMediaPlayerShowing) {
                this.completionListener.connection.activity.controller.close();
            } else {
                this.completionListener.connection.activity.controller.hide();
            }
        }
    }
}
