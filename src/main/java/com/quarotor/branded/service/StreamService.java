/*
 * Plays one live stream at a time with a MediaPlayer. A play intent first releases any previous
 * player, then reads the stream URL from shared preferences (falling back to the app's own stream
 * string), prepares the player asynchronously and starts it once prepared. A stop intent releases
 * the player. Both paths record the playing state in BrandedApplication, and every start command
 * ends by refreshing the foreground notification from that state.
 */
package com.quarotor.branded.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.R;
import com.quarotor.branded.helper.StationManager;
import com.quarotor.branded.receiver.NotificationPlayerBroadcastReceiver;

import java.io.IOException;

/**
 * Plays the live stream: the stream URL that StationManager saved, else the brand stream. Play
 * starts it and stop releases it; every start puts the service in the foreground with the stream
 * notification.
 */
public class StreamService extends AndroidAutoService {

    /**
     * Differs from the podcast player's notification id, so the two notifications stay separate.
     */
    private static final int NOTIFICATION_ID = 1;

    private MediaPlayer mPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a null action matches neither branch, so only the notification is
        // refreshed.
        String action = intent == null ? null : intent.getAction();
        if ("com.quarotor.diffuser.ACTION_PLAYER_PLAY".equals(action)) {
            play();
        } else if ("com.quarotor.diffuser.ACTION_PLAYER_STOP".equals(action)) {
            stop();
        }
        showState();
        return START_NOT_STICKY;
    }

    private void play() {
        // Releasing the old player first keeps two streams from overlapping.
        stop();
        BrandedApplication.getContext().setCurrentPlayer(BrandedApplication.PlayerType.LISTENLIVE);
        // A URL stored by the station directory takes precedence over the app's default stream.
        String url = getSharedPreferences(StationManager.PREFERENCES, MODE_PRIVATE)
                .getString(StationManager.STREAM_URL, getString(R.string.stream_url));
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
        } catch (IOException e) {
            // A data source that is rejected leaves no player and the playing flag false.
            stop();
            return;
        }
        // Starting is deferred until preparation ends, because prepareAsync returns at once.
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        // On a playback error the player is released and the notification refreshed. Returning
        // true marks the error as handled.
        mPlayer.setOnErrorListener((player, what, extra) -> {
            stop();
            showState();
            return true;
        });
        mPlayer.prepareAsync();
        // The flag is set before preparation ends, so the notification already shows playing while
        // the stream is still preparing.
        BrandedApplication.getContext().setPlaying(true);
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        BrandedApplication.getContext().setPlaying(false);
    }

    private void showState() {
        showPlayerState(BrandedApplication.getContext().isPlaying(), NOTIFICATION_ID,
                getString(R.string.app_name), NotificationPlayerBroadcastReceiver.class);
    }
}
