/*
 * On the UI thread, attaches the service's player to the controller, clears hasActivePodcast so
 * the next completion updates the controller, and opens the controller.
 */
package com.galvimex.andrtlv2.abstracts;

final class PodcastPreparedRunnable implements Runnable
{
    final PodcastPreparedListener preparedListener;

    PodcastPreparedRunnable(PodcastPreparedListener preparedListener) {
	this.preparedListener = preparedListener;
    }
    
    @Override
    public final void run()
    {
	preparedListener.activity.controller.setMediaPlayer(preparedListener.activity.appService.getPlayer());
	preparedListener.activity.appService.hasActivePodcast = false;
	preparedListener.activity.controller.open(); 
    }
}
