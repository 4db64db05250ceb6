/*
 * Posted by PlaybackPreparedListener once the player has prepared. On the UI thread it starts
 * playback, rebinds the controller to the service's current player and opens the controller.
 */
package com.galvimex.andrtlv2.abstracts;

final class StartPlaybackRunnable
implements Runnable {
    final PlaybackPreparedListener preparedListener;
    
    StartPlaybackRunnable(final PlaybackPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
    
    public final void run() {
        this.preparedListener.connection.activity.appService.getPlayer().start();
        this.preparedListener.connection.activity.controller.setMediaPlayer(this.preparedListener.connection.activity.appService.getPlayer());
        this.preparedListener.connection.activity.controller.open();
    }
}
