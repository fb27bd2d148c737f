/*
 * Tests the podcast path end to end through AutoHost. It covers the branded Auto tree, playing an
 * episode chosen by media id, pausing and resuming at the same position, restarting from zero, 30
 * s jumps clamped to the 60 s length, and the lock-screen notification buttons together with the
 * analytics they log.
 */
package com.quarotor.branded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.quarotor.branded.receiver.NotificationPodcastPlayerBroadcastReceiver;
import com.quarotor.branded.service.AndroidAutoService;
import com.quarotor.branded.service.PodcastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    /**
     * JUnit builds a new instance for each test method, so Realm is emptied and the browser
     * reconnected before every test.
     */
    private final AutoHost host = new AutoHost();

    /**
     * Adds one episode, plays it from Auto, asserts that exactly one remote-play intent reached
     * PodcastService, and returns that service's player.
     */
    private MediaPlayer playMorning() throws Exception {
        AutoHost.podcast("n1", "news", "Morning");
        AutoHost.callback().onPlayFromMediaId("n1", null);
        assertEquals(List.of("PodcastService ACTION_PLAYER_PLAY_REMOTE"), host.deliver());
        return host.player(PodcastService.class);
    }

    @Test
    public void brandedTreeListsListenLivePlaylistsAndTheirEpisodes() {
        // With no podcasts the root holds only Listen Live; the Podcasts folder appears once
        // playlists exist.
        assertEquals(List.of("Listen Live"), host.titles("rootMediaId"));
        AutoHost.playlist("talk", "Talk");
        AutoHost.playlist("news", "News");
        AutoHost.podcast("t1", "talk", "Interview");
        AutoHost.podcast("n1", "news", "Morning");
        assertEquals(List.of("Listen Live", "Podcasts>"), host.titles("rootMediaId"));
        // The playlists were added as Talk then News but are expected as News, Talk, so the list
        // does not follow insertion order.
        assertEquals(List.of("News>", "Talk>"), host.titles("podcastsMediaId"));
        assertEquals(List.of("Interview"), host.titles("talk"));
    }

    @Test
    public void anEpisodeChosenInAutoPlaysFromItsStart() throws Exception {
        MediaPlayer player = playMorning();
        assertEquals("Morning", BrandedApplication.getContext().getSelectedPodcast().getTitle());
        assertTrue(player.isPlaying());
        assertEquals("http://localhost:8000/podcasts/n1", AutoHost.url(player));

        // Moves the episode to 20 s before pausing.
        player.seekTo(20000);
        AutoHost.callback().onPause();
        assertEquals(List.of("PodcastService ACTION_PLAYER_STOP"), host.deliver());
        AutoHost.callback().onPlay();
        assertEquals(List.of("PodcastService ACTION_PLAYER_PLAY"), host.deliver());
        // Play reuses the existing player without reloading, so the position is still 20000.
        assertEquals(20000, player.getCurrentPosition());
        AutoHost.callback().onPlayFromMediaId("n1", null);
        host.deliver();
        // Choosing the same episode again loads a new player, which starts at 0.
        assertEquals(0, host.player(PodcastService.class).getCurrentPosition());

        AutoHost.callback().onPlayFromMediaId("unknown", null);
        // An id that matches no episode starts no service.
        assertEquals(List.of(), host.deliver());
    }

    @Test
    public void jumpsMoveThePlayingEpisodeWithinItsLength() throws Exception {
        MediaPlayer player = playMorning();
        List<Integer> positions = new ArrayList<>();
        String back = AndroidAutoService.CUSTOM_ACTION_JUMP_BACKWARD;
        String forward = AndroidAutoService.CUSTOM_ACTION_JUMP_FORWARD;
        // From 0, back is clamped to 0 and forward gives 30000 and then 60000. Back returns to
        // 30000, and the next two forwards reach 60000 and stay there, at the 60 s duration.
        for (String jump : List.of(back, forward, forward, back, forward, forward)) {
            AutoHost.callback().onCustomAction(jump, null);
            host.deliver();
            positions.add(player.getCurrentPosition());
        }
        assertEquals(List.of(0, 30000, 60000, 30000, 60000, 60000), positions);
    }

    @Test
    public void lockScreenStopAndPlayDriveTheSelectedEpisodeAndLogTwoEvents() throws Exception {
        MediaPlayer player = playMorning();
        assertEquals(List.of("PodcastService ACTION_PLAYER_STOP"), host.press(PodcastService.class, "Stop"));
        assertFalse(player.isPlaying());
        assertEquals(List.of("PodcastService ACTION_PLAYER_PLAY"), host.press(PodcastService.class, "Play"));
        assertTrue(player.isPlaying());
        // Each press logs a "podcast" event followed by a "podcast_player" event whose source is
        // "lock screen"; in each line the parameters appear sorted by name.
        assertEquals(List.of("podcast action=pause label=null podcast=Morning",
                "podcast_player event=audio_pause podcast=Morning source=lock screen",
                "podcast action=play label=null podcast=Morning",
                "podcast_player event=audio_playback podcast=Morning source=lock screen"), AutoHost.events());

        // With no podcast selected, neither the notification button nor the broadcast starts
        // anything or logs anything, so the count stays at the four events above.
        BrandedApplication.getContext().setSelectedPodcastURL(null);
        assertEquals(List.of(), host.press(PodcastService.class, "Stop"));
        assertEquals(List.of(), host.broadcast(NotificationPodcastPlayerBroadcastReceiver.class, "BROADCAST_PLAYER_PLAY"));
        assertEquals(4, AutoHost.events().size());
    }
}
