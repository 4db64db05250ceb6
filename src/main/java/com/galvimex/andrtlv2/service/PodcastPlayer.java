/*
 * A MediaPlayer that also acts as the MediaController.MediaPlayerControl for the podcast
 * controller, so the controller widget drives playback on it directly. currentMedia records which
 * NewsMedia is loaded, for sharing. It always reports that pausing and seeking in both directions
 * are allowed, and it reports 0 for buffering.
 */
package com.galvimex.andrtlv2.service;

import android.media.MediaPlayer;
import android.widget.MediaController;

import com.galvimex.andrtlv2.model.NewsMedia;

public final class PodcastPlayer extends MediaPlayer implements MediaController.MediaPlayerControl {
    final MediaPlayerService service;
    public NewsMedia currentMedia;

    public PodcastPlayer(MediaPlayerService service) {
        this.service = service;
    }
    
    @Override
    public final int getCurrentPosition() {
        // MediaPlayer throws when asked for a position in states that have none, such as after
        // release; returning 0 keeps the controller's progress updates from failing.
        try {
            return super.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }
    
    @Override
    public final int getDuration() {
        return super.getDuration();
    }

    @Override
    public final boolean canPause() {
        return true;
    }
    
    @Override
    public final boolean canSeekBackward() {
        return true;
    }
    
    @Override
    public final boolean canSeekForward() {
        return true;
    }
    
    @Override
    public final int getBufferPercentage() {
        // Always 0, so the controller shows no secondary buffering progress.
        return 0;
    }
    
    @Override
    public final void seekTo(int position) {
        super.seekTo(position);
    }


}
