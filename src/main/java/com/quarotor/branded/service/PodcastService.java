package com.quarotor.branded.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.model.Podcast;
import com.quarotor.branded.model.PodcastPlaylist;
import com.quarotor.branded.receiver.NotificationPodcastPlayerBroadcastReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.List;

/**
 * Plays the selected podcast: play remote starts it from the beginning, play resumes it, stop
 * pauses it, backward and forward jump 30 s within the episode. Every start puts the service in
 * the foreground with the podcast notification. Also builds the podcast branch of the Auto tree.
 */
public class PodcastService extends AndroidAutoService {

    private static final int NOTIFICATION_ID = 2;
    private static final int JUMP_MS = 30000;

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private String mTitle = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BrandedApplication app = BrandedApplication.getContext();
        String action = intent == null ? "" : String.valueOf(intent.getAction());
        switch (action) {
            case "com.quarotor.diffuser.ACTION_PLAYER_PLAY_REMOTE":
                load(app.getSelectedPodcast());
                break;
            case "com.quarotor.diffuser.ACTION_PLAYER_PLAY":
                if (mPlayer == null) {
                    load(app.getSelectedPodcast());
                } else {
                    play(true);
                }
                break;
            case "com.quarotor.diffuser.ACTION_PLAYER_STOP":
                play(false);
                break;
            case "com.quarotor.diffuser.ACTION_PLAYER_BACKWARD":
                jump(-JUMP_MS);
                break;
            case "com.quarotor.diffuser.ACTION_PLAYER_FORWARD":
                jump(JUMP_MS);
                break;
        }
        showState();
        return START_NOT_STICKY;
    }

    /** Loads the podcast and plays it from its start once prepared. */
    private void load(Podcast podcast) {
        if (podcast == null) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        mTitle = podcast.getTitle();
        mPrepared = false;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(podcast.getPodcastURL());
        } catch (IOException e) {
            mPlayer.release();
            mPlayer = null;
            play(false);
            return;
        }
        mPlayer.setOnPreparedListener(player -> {
            mPrepared = true;
            play(BrandedApplication.getContext().isPodcastPlaying());
        });
        mPlayer.setOnCompletionListener(player -> {
            play(false);
            showState();
        });
        mPlayer.prepareAsync();
        play(true);
    }

    /** Marks the podcast as playing or not, and starts or pauses the player once it is prepared. */
    private void play(boolean playing) {
        BrandedApplication.getContext().setCurrentPlayer(BrandedApplication.PlayerType.PODCASTS);
        BrandedApplication.getContext().setPodcastPlaying(playing);
        if (mPrepared && playing != mPlayer.isPlaying()) {
            if (playing) {
                mPlayer.start();
            } else {
                mPlayer.pause();
            }
        }
    }

    private void jump(int offsetMs) {
        if (mPrepared) {
            mPlayer.seekTo(Math.max(0, Math.min(mPlayer.getDuration(), mPlayer.getCurrentPosition() + offsetMs)));
        }
    }

    private void showState() {
        showPlayerState(BrandedApplication.getContext().isPodcastPlaying(), NOTIFICATION_ID, mTitle,
                NotificationPodcastPlayerBroadcastReceiver.class);
    }

    /** A browsable item per playlist, its mediaId the playlistId. */
    public static void generateAndroidAutoPlaylistItems(Result<List<MediaItem>> result, Realm realm,
                                                        RealmResults<PodcastPlaylist> playlists,
                                                        List<MediaItem> mediaItems, Context context) {
        for (PodcastPlaylist playlist : playlists) {
            mediaItems.add(mediaItem(playlist.getPlaylistId(), playlist.getTitle(), MediaItem.FLAG_BROWSABLE));
        }
        realm.close();
        result.sendResult(mediaItems);
    }

    /** A playable item per episode of the playlist parentId, its mediaId the podcastId. */
    public static void generateAndroidAutoPodcastItems(Result<List<MediaItem>> result, Realm realm,
                                                       String parentId, List<MediaItem> mediaItems, Context context) {
        for (Podcast podcast : realm.where(Podcast.class).equalTo("playlistId", parentId).findAll()) {
            mediaItems.add(mediaItem(podcast.getPodcastId(), podcast.getTitle(), MediaItem.FLAG_PLAYABLE));
        }
        realm.close();
        result.sendResult(mediaItems);
    }
}
