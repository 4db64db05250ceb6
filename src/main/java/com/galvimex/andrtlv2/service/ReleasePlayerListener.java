/*
 * Given to a player that is being replaced, so that when its pending asynchronous prepare
 * completes it is discarded instead of played.
 */
package com.galvimex.andrtlv2.service;

import android.media.MediaPlayer;

final class ReleasePlayerListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerService service;

    ReleasePlayerListener(MediaPlayerService mediaPlayerService) {
        service = mediaPlayerService;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The player is reset to idle before release frees its resources.
        mp.reset();
        mp.release();
    }
}
