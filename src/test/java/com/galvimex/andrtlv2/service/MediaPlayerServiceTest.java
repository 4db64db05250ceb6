/*
 * Checks that MediaPlayerService plays a new podcast after the previous one was paused, stopped or
 * played to its end, driving the service through onStartCommand as a play intent would.
 * ShadowMediaPlayer is given media info for both URLs so the service can prepare them, and the
 * prepared listener clears hasActivePodcast and starts the player. play() then polls until the
 * player reports that it is playing the requested URL. Between the four plays the test pauses the
 * player, stops it, or runs the main looper's clock past the 5000 ms duration.
 */
package com.galvimex.andrtlv2.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvimex.andrtlv2.model.NewsMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    private static final String FIRST = "http://media.example/first.mp3";
    private static final String SECOND = "http://media.example/second.mp3";

    /** A podcast that was paused, stopped or has ended lets the next one play. */
    @Test
    public void nextPodcastPlaysAfterPauseStopOrEnd() throws InterruptedException {
        // MediaInfo(5000, 0) gives each source a 5000 ms duration and no preparation delay, so the
        // prepared callback comes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        // as the screens' prepared listener does
        service.setOnPreparedListener(mp -> {
            service.hasActivePodcast = false;
            mp.start();
        });
        play(service, FIRST);
        service.getPlayer().pause();
        play(service, SECOND);
        service.getPlayer().stop();
        play(service, FIRST);
        // Six seconds on the main looper clock is past the 5000 ms duration, so FIRST has ended
        // before SECOND is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        play(service, SECOND);
    }

    private static void play(MediaPlayerService service, String url) throws InterruptedException {
        // The action and extra key are the strings the service reads; the NewsMedia carries the
        // URL, with flags 0 and start id 1.
        service.onStartCommand(new Intent("PLAY_PODCAST_EXTRA").putExtra("NEWS_MEDIA_EXTRA", new NewsMedia(service, "podcast", url)), 0, 1);
        // the service prepares on its own thread, the player answers on the main looper
        for (int i = 0; i < 200 && !playing(service, url); i++) {
            // At most 200 rounds of 10 ms, about 2 s, before the assertion below fails with the
            // URL as its message.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(url, playing(service, url));
    }

    private static boolean playing(MediaPlayerService service, String url) {
        // Both checks are needed: after a pause or stop, the previous media can still be current,
        // so isPlaying alone would not show which podcast plays.
        return service.getPlayer().isPlaying() && url.equals(service.getPlayer().currentMedia.mp3Url);
    }
}
