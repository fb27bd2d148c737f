package com.quarotor.branded;

import android.app.Application;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quarotor.branded.model.Podcast;

import io.realm.Realm;

/**
 * The application object: holds the one media session, the selected podcast and which player is
 * current and playing, for the services and receivers.
 */
public class BrandedApplication extends Application {

    public enum PlayerType { NONE, LISTENLIVE, PODCASTS }

    /** The notification channel of the players' foreground notifications. */
    public static final String PLAYER_CHANNEL = "player";

    private static BrandedApplication instance;

    private MediaSessionCompat mSession;
    private String selectedPodcastURL;
    private PlayerType currentPlayer = PlayerType.NONE;
    private boolean playing;
    private boolean podcastPlaying;

    public static BrandedApplication getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                PLAYER_CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.player_channel)).build());
    }

    public MediaSessionCompat getmSession() {
        return mSession;
    }

    public void setmSession(MediaSessionCompat mSession) {
        this.mSession = mSession;
    }

    public void setSelectedPodcastURL(String selectedPodcastURL) {
        this.selectedPodcastURL = selectedPodcastURL;
    }

    /** The podcast whose URL was selected, or null when none was or Realm holds no such podcast. */
    public Podcast getSelectedPodcast() {
        if (selectedPodcastURL == null) {
            return null;
        }
        return Realm.getDefaultInstance().where(Podcast.class).equalTo("podcastURL", selectedPodcastURL).findFirst();
    }

    public PlayerType getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(PlayerType currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    /** Whether the live stream plays. */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPodcastPlaying() {
        return podcastPlaying;
    }

    public void setPodcastPlaying(boolean podcastPlaying) {
        this.podcastPlaying = podcastPlaying;
    }
}
