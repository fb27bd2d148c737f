/*
 * Checks how the stream responds to controls from several sources: notification broadcasts,
 * lock-screen buttons, Auto's session callback and hardware media keys. Each step sends one input
 * and compares what the host delivered to StreamService against the PLAY or STOP lists. Where it
 * matters, the test also checks the player, the media session's playback state and the analytics
 * event lines. Steps within a test depend on order, since each one acts on the state the step
 * before it left.
 */
package com.quarotor.branded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.UiModeManager;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.quarotor.branded.receiver.NotificationPlayerBroadcastReceiver;
import com.quarotor.branded.service.StreamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    /**
     * Expected delivery for one start request; STOP is its counterpart.
     */
    private static final List<String> PLAY = List.of("StreamService ACTION_PLAYER_PLAY");
    private static final List<String> STOP = List.of("StreamService ACTION_PLAYER_STOP");

    private final AutoHost host = new AutoHost();

    /**
     * Reads state and allowed actions from the application's media session, so the check covers
     * what controllers see, not just the player.
     */
    private static void assertState(int state, long actions) {
        PlaybackStateCompat playback = BrandedApplication.getContext().getmSession().getController().getPlaybackState();
        assertEquals(state, playback.getState());
        assertEquals(actions, playback.getActions());
    }

    @Test
    public void lockScreenStopAndPlayDriveTheStream() throws Exception {
        assertEquals(PLAY, host.broadcast(NotificationPlayerBroadcastReceiver.class, "BROADCAST_PLAYER_PLAY"));
        assertTrue(host.player(StreamService.class).isPlaying());
        // While playing, ACTION_PAUSE is the only action offered; after a stop, ACTION_PLAY is the
        // only one.
        assertState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.ACTION_PAUSE);

        assertEquals(STOP, host.press(StreamService.class, "Stop"));
        assertNull(host.player(StreamService.class));
        assertState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.ACTION_PLAY);

        assertEquals(PLAY, host.press(StreamService.class, "Play"));
        assertTrue(host.player(StreamService.class).isPlaying());
        // A "next" broadcast delivers nothing, so there is no next-track handling here.
        assertEquals(List.of(), host.broadcast(NotificationPlayerBroadcastReceiver.class, "BROADCAST_PLAYER_NEXT"));
        // Each line is the event name, then its parameters as key=value in sorted key order, which
        // puts action before source. Pressing Stop is logged as action=pause.
        assertEquals(List.of("streaming_player action=play source=lock screen",
                "streaming_player action=pause source=lock screen",
                "streaming_player action=play source=lock screen"), AutoHost.events());
    }

    @Test
    public void listenLivePlaysTheBrandStream() throws Exception {
        AutoHost.callback().onPlayFromMediaId("listenLiveMediaId", null);
        assertEquals(PLAY, host.deliver());
        assertEquals(host.app.getString(R.string.stream_url), AutoHost.url(host.player(StreamService.class)));
        assertTrue(host.player(StreamService.class).isPlaying());
    }

    @Test
    public void transportControlsResumeAndStopOnlyWhilePlaying() throws Exception {
        // Pausing with nothing playing delivers nothing. Without car mode, play and stop log no
        // events.
        AutoHost.callback().onPause();
        assertEquals(List.of(), host.deliver());
        AutoHost.callback().onPlay();
        assertEquals(PLAY, host.deliver());
        AutoHost.callback().onStop();
        assertEquals(STOP, host.deliver());
        assertEquals(List.of(), AutoHost.events());

        host.app.getSystemService(UiModeManager.class).enableCarMode(0);
        // Once car mode is on, a search query starts the stream, and its event carries
        // source=android auto.
        AutoHost.callback().onPlayFromSearch("jazz", null);
        assertEquals(PLAY, host.deliver());
        assertEquals(List.of("streaming_player action=play source=android auto"), AutoHost.events());
    }

    private static boolean key(int action, int keyCode) {
        // Returns whether the session callback claimed the media-button intent carrying this key
        // event.
        return AutoHost.callback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
    }

    @Test
    public void mediaKeysToggleAndControlTheStreamOnKeyDown() throws Exception {
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(PLAY, host.deliver());
        // A second play/pause press stops the stream instead of pausing it.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(STOP, host.deliver());
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertEquals(PLAY, host.deliver());
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        assertEquals(STOP, host.deliver());

        // Key-up events and non-media keys are left unhandled and deliver nothing.
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(List.of(), host.deliver());
    }
}
