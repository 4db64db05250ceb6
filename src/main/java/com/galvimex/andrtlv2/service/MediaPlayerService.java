/*
 * A bound service that owns a single PodcastPlayer and starts podcasts on the IntentService worker
 * thread. Clients bind, receive a PlayerBinder and reach this service and its player through it.
 * Listeners registered with setOnPreparedListener and setOnCompletionListener are attached to the
 * player only when a PLAY_PODCAST_EXTRA intent is handled, so they must be set before that intent
 * arrives. playbackState is stored here only so that UI code can read and write it.
 */
package com.galvimex.andrtlv2.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.galvimex.andrtlv2.abstracts.ControllerState;
import com.galvimex.andrtlv2.model.NewsMedia;

import java.io.IOException;

public class MediaPlayerService extends IntentService {

    public MediaPlayerService() {
        // TAG also names the worker thread that IntentService creates.
        super(TAG);
    }

    /* Statics */
    private static final String TAG = "MediaPlayerService";

    /* Member variables */
    private final Binder binder = new PlayerBinder(this);
    /**
     * Set to true by the first play intent and never reset here; it decides whether the next play
     * request replaces the player or reuses it.
     */
    public boolean hasActivePodcast = false;
    /**
     * May be replaced by a new instance on a later play request, so callers should call
     * getPlayer() again rather than keep an old reference.
     */
    private PodcastPlayer player = new PodcastPlayer(this);

    /**
     * Stored listeners, copied onto the player at each play request; changing them later does not
     * affect a player that is already set up.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    public ControllerState playbackState = ControllerState.HIDDEN;

    @Override
    public void onCreate() {
        super.onCreate();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() is called only while playing; in other states it can throw IllegalStateException.
        // The player is then released with its decoder and stream.
        if (player.isPlaying()) {
            // A player that is paused or stopped is not stopped again, only released.
            player.stop();
        }
        player.release();
    }


    public final PodcastPlayer getPlayer() {
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    final public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    final public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals("PLAY_PODCAST_EXTRA")) {
            NewsMedia news = intent.getParcelableExtra("NEWS_MEDIA_EXTRA");
            try {
                if (hasActivePodcast) {
                    // The old player gets a listener that releases it if its pending prepare
                    // completes, and its completion callback is removed so that it can no longer
                    // notify the UI; a fresh player then takes its place.
                    player.setOnPreparedListener(new ReleasePlayerListener(this));
                    player.setOnCompletionListener(null);

                    player = new PodcastPlayer(this);
                } else {
                    // reset() returns the player to idle so setDataSource can be called again,
                    // whether the last podcast plays, is paused, stopped or ended.
                    player.reset();
                }
                hasActivePodcast = true;
                // The media is kept on the player so the controller can read it later, for example
                // when sharing.
                player.currentMedia = news;
                player.setOnPreparedListener(mOnPreparedListener);
                player.setOnCompletionListener(mOnCompletionListener);
                Log.i(TAG, "Setting the Audio stream type...");
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                Log.i(TAG, "Setting the datasource...");
                player.setDataSource(this, Uri.parse(news.mp3Url));

                Log.i(TAG, "Launching the asynchronous prepare...");

                // prepareAsync returns immediately, and the registered prepared listener is called
                // once the stream is ready.
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param playbackState the playbackState to set
     */
    final public void setPlaybackState(ControllerState playbackState) {
        this.playbackState = playbackState;
    }

    /**
     * @return the playbackState
     */
    final public ControllerState getPlaybackState() {
        return playbackState;
    }
}
