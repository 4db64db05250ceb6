/*
 * Receives the media player's completion callback and hands the work to a CompletionRunnable
 * posted with runOnUiThread, so the controller changes run on the UI thread.
 */
package com.galvimex.andrtlv2.abstracts;

import android.media.MediaPlayer;

final class PlaybackCompletionListener
implements MediaPlayer.OnCompletionListener {
    final PlayerServiceConnection connection;
    
    PlaybackCompletionListener(final PlayerServiceConnection connection) {
        this.connection = connection;
    }
    
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.connection.activity.runOnUiThread(new CompletionRunnable(this));
    }
}
