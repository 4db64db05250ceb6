/*
 * Reacts when the media player has finished preparing. It clears the service's hasActivePodcast
 * flag, posts a StartPlaybackRunnable to the UI thread and marks the current media's mp3Url as
 * read.
 */
package com.galvimex.andrtlv2.abstracts;

import android.media.MediaPlayer;

import com.galvimex.andrtlv2.db.AlertDao;

final class PlaybackPreparedListener
implements MediaPlayer.OnPreparedListener {
    final PlayerServiceConnection connection;
    
    PlaybackPreparedListener(final PlayerServiceConnection connection) {
        this.connection = connection;
    }
    
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        this.connection.activity.appService.hasActivePodcast = false;
        this.connection.activity.runOnUiThread(new StartPlaybackRunnable(this));
        // This DAO call runs on the callback's own thread, because only the playback start is
        // posted to the UI thread.
        AlertDao.markPodcastRead(this.connection.activity.appService, this.connection.activity.appService.getPlayer().currentMedia.mp3Url);
    }
}
