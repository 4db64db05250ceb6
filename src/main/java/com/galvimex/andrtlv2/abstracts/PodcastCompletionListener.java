/*
 * On playback completion, unless the service reports an active podcast, hands the controller
 * update to the UI thread through PodcastCompletionRunnable.
 */
package com.galvimex.andrtlv2.abstracts;

import android.media.MediaPlayer;

final class PodcastCompletionListener implements MediaPlayer.OnCompletionListener 
{	
    final NetcoDataActivity activity;

    PodcastCompletionListener(NetcoDataActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {		
	if (!activity.appService.hasActivePodcast)
	{					
	    activity.runOnUiThread(new PodcastCompletionRunnable(this));
	}
    }
}
