/*
 * Runnable walkthrough under Robolectric. It fills Realm through AutoHost, prints the browse tree
 * depth-first, then issues head-unit commands through the session callback. After each command it
 * delivers the service intents that were started and prints each player's URL, state and position.
 * Nothing here is asserted; its output is meant to be read.
 */
package com.quarotor.branded;

import android.media.MediaPlayer;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.quarotor.branded.service.AndroidAutoService;
import com.quarotor.branded.service.PodcastService;
import com.quarotor.branded.service.StreamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the head unit's part against AndroidAutoService. Puts playlists and episodes
 * into Realm, prints the Auto tree, plays Listen Live and an episode, jumps and pauses, and prints
 * what plays. Run it with: mvn -B test -Dtest=AndroidAutoExample
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAutoExample {

    @Test
    public void run() throws Exception {
        // Creating the host empties Realm and connects the browser, so it must come before any
        // data is added.
        AutoHost host = new AutoHost();
        AutoHost.playlist("news", "News");
        AutoHost.playlist("talk", "Talk");
        AutoHost.podcast("n1", "news", "Morning News");
        AutoHost.podcast("n2", "news", "Evening News");
        AutoHost.podcast("t1", "talk", "Interview");
        System.out.println("Android Auto tree:");
        // Each level of the tree is indented two more spaces; folders are opened recursively.
        print(host, "rootMediaId", "  ");

        // Commands only queue service intents. Report delivers those intents before the players
        // are read.
        AutoHost.callback().onPlayFromMediaId("listenLiveMediaId", null);
        report(host, "Listen Live");
        AutoHost.callback().onPlayFromMediaId("n2", null);
        report(host, "Evening News");
        // The forward jump moves the episode 30 s further, within its registered length of 60 s.
        AutoHost.callback().onCustomAction(AndroidAutoService.CUSTOM_ACTION_JUMP_FORWARD, null);
        report(host, "jump forward 30 s");
        AutoHost.callback().onPause();
        report(host, "pause");
    }

    private static void print(AutoHost host, String parentId, String indent) {
        for (MediaItem item : host.browse(parentId)) {
            System.out.println(indent + item.getDescription().getTitle() + (item.isPlayable() ? " (playable)" : ""));
            if (item.isBrowsable()) {
                print(host, item.getMediaId(), indent + "  ");
            }
        }
    }

    private static void report(AutoHost host, String command) throws Exception {
        // Deliver returns one "Service ACTION" string for each intent it handed over.
        System.out.println("Head unit: " + command + " -> started " + host.deliver());
        System.out.println("  stream: " + playing(host.player(StreamService.class))
                + "; podcast: " + playing(host.player(PodcastService.class)));
    }

    private static String playing(MediaPlayer player) {
        // A service never started has no controller, and a stopped stream leaves its player field
        // null.
        if (player == null) {
            return "nothing loaded";
        }
        // Integer division shows whole seconds, so 30000 ms prints as 30.
        return AutoHost.url(player) + (player.isPlaying() ? " playing" : " paused")
                + " at " + player.getCurrentPosition() / 1000 + " s";
    }
}
