/*
 * When the service's player is prepared, starts playback at once, then hands the controller update
 * to the UI thread through PodcastPreparedRunnable.
 */
package com.galvimex.andrtlv2.abstracts;

import android.media.MediaPlayer;

final class PodcastPreparedListener implements MediaPlayer.OnPreparedListener 
{	
    final NetcoDataActivity activity;

    PodcastPreparedListener(NetcoDataActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) 
    {		
	activity.appService.getPlayer().start();
	activity.runOnUiThread(new PodcastPreparedRunnable(this));
    }
}
