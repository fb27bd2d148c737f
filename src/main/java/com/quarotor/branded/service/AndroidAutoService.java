/*
 * Exposes the app's audio to Android Auto and other media browsers. It owns a media session,
 * serves a browse tree and turns the session's transport callbacks into foreground-service
 * commands. onCreate sets up the session, reusing one already stored on the application object.
 * onGetRoot and onLoadChildren answer browse requests from Realm data, building either a station
 * directory or a live-plus-podcasts tree depending on Utility.isRadiopup(). Play, pause, stop,
 * custom actions and media buttons go to StreamService or PodcastService according to the
 * application's current player type. showPlayerState publishes the playback state together with a
 * foreground notification.
 */
package com.quarotor.branded.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.R;
import com.quarotor.branded.helper.Analytics;
import com.quarotor.branded.helper.StationManager;
import com.quarotor.branded.helper.Utility;
import com.quarotor.branded.model.Podcast;
import com.quarotor.branded.model.PodcastPlaylist;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class AndroidAutoService extends MediaBrowserServiceCompat {

    /**
     * onCustomAction compares its action against these strings. Each one becomes a backward or
     * forward command for PodcastService.
     */
    public static final String CUSTOM_ACTION_JUMP_BACKWARD = "jumpBack30";
    public static final String CUSTOM_ACTION_JUMP_FORWARD = "jumpForward30";


    /**
     * onLoadChildren compares parentId against these fixed node ids. Any id it does not match is
     * passed on to a helper as a market, genre or playlist id.
     */
    private static final String ROOT_MEDIA_ID = "rootMediaId";
    private static final String LISTEN_LIVE_MEDIA_ID = "listenLiveMediaId";
    public static final String FAVORITES_MEDIA_ID = "favoritesMediaId";
    private static final String PODCASTS_MEDIA_ID = "podcastsMediaId";
    private static final String MARKETS_MEDIA_ID = "marketsMediaId";
    private static final String GENRES_MEDIA_ID = "genresMediaId";

    /**
     * The session is shared through the application object. The first setup creates and stores it,
     * and later setups reuse it while replacing its flags, receiver and callback.
     */
    protected MediaSessionCompat mSession;
    protected MediaControllerCompat mController;
    /**
     * The same token is handed to the browser framework and to the notification's MediaStyle, so
     * both refer to this session.
     */
    private MediaSessionCompat.Token mSessionToken;



    @Override
    public void onCreate() {
        super.onCreate();
        // Setting up the session here means setSessionToken has run before any browser client
        // connects.
        setupMediaSession();
    }

    private void setupMediaSession() {

        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // This broadcast PendingIntent is registered as the session's media button receiver. Newer
        // Android requires an explicit mutability flag, hence FLAG_IMMUTABLE.
        PendingIntent mbrIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The session is reused when one exists, so only one session backs both this service and
        // the rest of the app.
        if (BrandedApplication.getContext().getmSession() == null) {
            mSession = new MediaSessionCompat(this, "tsm media session");
            BrandedApplication.getContext().setmSession(mSession);
        }
        else{
            mSession = BrandedApplication.getContext().getmSession();
        }

        mController = new MediaControllerCompat(this, mSession.getSessionToken());
        // These flags ask for media buttons and transport controls to be routed to this session's
        // callback.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setMediaButtonReceiver(mbrIntent);
        // The receiver is exported so it can receive system media button broadcasts. See
        // MediaButtonIntentReceiver for what it does with them.
        ContextCompat.registerReceiver(this, new MediaButtonIntentReceiver(),
                new IntentFilter(Intent.ACTION_MEDIA_BUTTON), ContextCompat.RECEIVER_EXPORTED);
        // An inactive session would not receive media buttons or show up to controllers.
        mSession.setActive(true);


        this.mSessionToken = mSession.getSessionToken();
        // Browser clients are given this token to build their controllers.
        setSessionToken(mSessionToken);

        // From here on, every transport control and media button that reaches the session is
        // handled by mMediaSessionCallback.
        mSession.setCallback(mMediaSessionCallback);

    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {

        // Every client gets the same root with no extras, whatever its package. A non-null root is
        // what allows a client to browse at all.
        return new BrowserRoot(ROOT_MEDIA_ID, null);

    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // Branches that build their items here close the realm before sending. The station and
        // podcast branches pass the open realm to their helper along with result.
        Realm realm = Realm.getDefaultInstance();

        // Directory mode offers A-Z, Genres and Favorites folders. The other mode offers Listen
        // Live plus a Podcasts folder.
        if (Utility.isRadiopup()) {
            if (parentId.equals(ROOT_MEDIA_ID)) {

                //Directory - A-Z
                MediaDescriptionCompat.Builder desc = new MediaDescriptionCompat.Builder();
                desc.setMediaId(MARKETS_MEDIA_ID);
                desc.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.android_auto_listen_live));
                desc.setTitle("Browse A-Z");
                mediaItems.add(new MediaBrowserCompat.MediaItem(desc.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                //Directory - Genres
                MediaDescriptionCompat.Builder desc1 = new MediaDescriptionCompat.Builder();
                desc1.setMediaId(GENRES_MEDIA_ID);
                desc1.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.android_auto_listen_live));
                desc1.setTitle("Genres");
                mediaItems.add(new MediaBrowserCompat.MediaItem(desc1.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                //Directory - Favorites
                MediaDescriptionCompat.Builder desc2 = new MediaDescriptionCompat.Builder();
                desc2.setMediaId(FAVORITES_MEDIA_ID);
                desc2.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.android_auto_listen_live));
                desc2.setTitle("Favorites");
                mediaItems.add(new MediaBrowserCompat.MediaItem(desc2.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                // The realm is closed before sending because none of the items built above hold
                // Realm objects.
                realm.close();
                result.sendResult(mediaItems);
            }
            else if (parentId.equals(MARKETS_MEDIA_ID)) {

                //A-Z Markets List
                realm.close();
                // The helper is given result and sends it itself, so nothing is sent here.
                StationManager.generateAndroidAutoMarketItems(result, mediaItems);

            } else if (parentId.equals(GENRES_MEDIA_ID)){

                //Genre List
                realm.close();
                StationManager.generateAndroidAutoGenreItems(result, mediaItems);

            } else if (parentId.equals(FAVORITES_MEDIA_ID)){
                //Favorites List
                StationManager.generateAndroidAutoStationItems(result, realm, parentId, mediaItems, this);
            }
            else {
                //Stations under Market or Genre
                StationManager.generateAndroidAutoStationItems(result, realm, parentId, mediaItems, this);
            }
        } else {
            // The playlists are queried sorted by title for any parentId in this mode. Only the
            // root and Podcasts branches use them.
            RealmResults<PodcastPlaylist> playlists = realm.where(PodcastPlaylist.class).findAll().sort("title", Sort.ASCENDING);
            if (parentId.equals(ROOT_MEDIA_ID)) {

                //Listen Live
                MediaDescriptionCompat.Builder desc = new MediaDescriptionCompat.Builder();
                desc.setMediaId(LISTEN_LIVE_MEDIA_ID);
                desc.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.android_auto_listen_live));
                desc.setTitle("Listen Live");
                // Listen Live is playable rather than browsable. Choosing it calls
                // onPlayFromMediaId with LISTEN_LIVE_MEDIA_ID, which playAndroidAuto sends to
                // StreamService.
                mediaItems.add(new MediaBrowserCompat.MediaItem(desc.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

                //Podcasts
                if(playlists.size() > 0) {
                    // The Podcasts folder appears only when at least one playlist is stored. With
                    // none, the root holds just Listen Live.
                    MediaDescriptionCompat.Builder desc1 = new MediaDescriptionCompat.Builder();
                    desc1.setMediaId(PODCASTS_MEDIA_ID);
                    desc1.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.android_auto_podcasts));
                    desc1.setTitle("Podcasts");
                    mediaItems.add(new MediaBrowserCompat.MediaItem(desc1.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                realm.close();

                // Both root trees are complete lists, sent synchronously with no detach.
                result.sendResult(mediaItems);

            } else if (parentId.equals(PODCASTS_MEDIA_ID)){

                //Podcasts
                PodcastService.generateAndroidAutoPlaylistItems(result, realm, playlists, mediaItems, this);

            }
            else {
                //Episodes
                PodcastService.generateAndroidAutoPodcastItems(result, realm, parentId, mediaItems, this);
            }

        }

    }

    /**
     * Starts playback for an id chosen in the browse tree. In directory mode every id is treated
     * as a station. In the other mode the id is either Listen Live or a podcastId.
     */
    private void playAndroidAuto(String mediaId) {

        if (Utility.isRadiopup()) {
            // The id is handed to StationManager.saveStreamUrl first, so the play action sent next
            // follows that choice.
            StationManager.saveStreamUrl(mediaId);
            Intent serviceIntent = new Intent(AndroidAutoService.this, StreamService.class);
            serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY");
            // Any exception from starting the service is only printed. A refused start, such as a
            // background-start restriction on newer Android, leaves playback unchanged.
            try {
                ContextCompat.startForegroundService(this, serviceIntent);
            } catch(Exception e){
                e.printStackTrace();
            }
        } else {
            if (mediaId.equals(LISTEN_LIVE_MEDIA_ID)) {

                System.out.println("SHOULD PLAY LISTEN LIVE");


                Intent serviceIntent = new Intent(AndroidAutoService.this, StreamService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY");
                try {
                    ContextCompat.startForegroundService(this, serviceIntent);
                } catch(Exception e){
                    e.printStackTrace();
                }


            } else {

                Realm realm = Realm.getDefaultInstance();
                // An id with no matching Podcast row plays nothing, and the realm is still closed
                // below.
                Podcast podcast = realm.where(Podcast.class).equalTo("podcastId", mediaId).findFirst();

                if(podcast != null) {
                    // The URL is stored before getSelectedPodcast is checked. The remote play is
                    // sent only if the application resolves a selected podcast once this URL is
                    // stored.
                    BrandedApplication.getContext().setSelectedPodcastURL(podcast.getPodcastURL());
                    if (BrandedApplication.getContext().getSelectedPodcast() != null) {
                        //Play media file here
                        System.out.println("SHOULD PLAY PODCAST");

                        Intent serviceIntent = new Intent(AndroidAutoService.this, PodcastService.class);
                        // This uses the remote play action rather than the plain play action that
                        // resumeAndroidAuto sends to PodcastService.
                        serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY_REMOTE");
                        try {
                            ContextCompat.startForegroundService(this, serviceIntent);
                        } catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                // The realm is closed on both the found and not-found paths. The Podcast object is
                // not used after this point.
                realm.close();

            }
        }

    }

    /**
     * Resumes whichever player the application marks as current. Any player type other than
     * PODCASTS, including LISTENLIVE, goes to StreamService with the play action.
     */
    private void resumeAndroidAuto() {

         if (BrandedApplication.getContext().getCurrentPlayer() == BrandedApplication.PlayerType.PODCASTS) {
             Intent serviceIntent = new Intent(AndroidAutoService.this, PodcastService.class);
             serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY");
             try {
                 ContextCompat.startForegroundService(this, serviceIntent);
             } catch(Exception e){
                 e.printStackTrace();
             }
         } else {
             Intent serviceIntent = new Intent(AndroidAutoService.this, StreamService.class);
             serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY");
             try {
                 ContextCompat.startForegroundService(this, serviceIntent);
             } catch(Exception e){
                 e.printStackTrace();
             }
         }


    }

    /**
     * Sends stop only when the current player is actually playing. PODCASTS checks
     * isPodcastPlaying and LISTENLIVE checks isPlaying. Any other player type sends nothing.
     */
    private void stopAndroidAuto() {

        if (BrandedApplication.getContext().getCurrentPlayer() == BrandedApplication.PlayerType.PODCASTS) {

            if(BrandedApplication.getContext().isPodcastPlaying()) {
                Intent serviceIntent = new Intent(AndroidAutoService.this, PodcastService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_STOP");
                try {
                    ContextCompat.startForegroundService(this, serviceIntent);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

        } else if(BrandedApplication.getContext().getCurrentPlayer() == BrandedApplication.PlayerType.LISTENLIVE){

            if(BrandedApplication.getContext().isPlaying()) {
                Intent serviceIntent = new Intent(AndroidAutoService.this, StreamService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_STOP");
                try {
                    ContextCompat.startForegroundService(this, serviceIntent);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * The transport callbacks log analytics only in car UI mode, with the android auto source.
     * Media buttons handled below are logged with the lock screen source whatever the mode.
     */
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            super.onPlay();
            System.out.println("PLAY");
            // A plain play does not pick an item; it resumes whatever player was last current.
            resumeAndroidAuto();

            if(Utility.isCarUiMode(AndroidAutoService.this)){
                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("play", "android auto", AndroidAutoService.this);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            System.out.println("PAUSE");
            stopAndroidAuto();

            // The service is started before the analytics event is logged, so a failed start is
            // still logged as a pause.
            if(Utility.isCarUiMode(AndroidAutoService.this)){
                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("pause", "android auto", AndroidAutoService.this);
            }
        }

        @Override
        public void onStop() {
            super.onStop();

            System.out.println("STOP");
            stopAndroidAuto();

            if(Utility.isCarUiMode(AndroidAutoService.this)){
                // onStop logs the same "pause" event as onPause, so the two cannot be told apart
                // in analytics.
                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("pause", "android auto", AndroidAutoService.this);
            }

        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
            System.out.println("PLAY FROM MEDIA ID: " + mediaId);
            // The id comes from a playable browse item, either Listen Live, a station or a
            // podcastId.
            playAndroidAuto(mediaId);

            if(Utility.isCarUiMode(AndroidAutoService.this)){
                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("play", "android auto", AndroidAutoService.this);
            }

        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            super.onPlayFromSearch(query, extras);
            System.out.println("PLAY FROM SEARCH");
            // The search query is not used. Play-from-search behaves like onPlay.
            resumeAndroidAuto();

            if(Utility.isCarUiMode(AndroidAutoService.this)){
                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("play", "android auto", AndroidAutoService.this);
            }
        }

        @Override
        public void onCustomAction(@NonNull String action, @Nullable Bundle extras) {
            super.onCustomAction(action, extras);

            // Both jump actions go to PodcastService whatever player is current. An unknown action
            // does nothing.
            if(action.equals(CUSTOM_ACTION_JUMP_BACKWARD)) {

                Intent serviceIntent = new Intent(AndroidAutoService.this, PodcastService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_BACKWARD");
                try {
                    ContextCompat.startForegroundService(AndroidAutoService.this, serviceIntent);
                } catch(Exception e){
                    e.printStackTrace();
                }

            } else if(action.equals(CUSTOM_ACTION_JUMP_FORWARD)) {

                Intent serviceIntent = new Intent(AndroidAutoService.this, PodcastService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_FORWARD");
                try {
                    ContextCompat.startForegroundService(AndroidAutoService.this, serviceIntent);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }


        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {

            // Anything not handled below returns false without calling super. For those events the
            // default dispatch to onPlay, onPause and the other callbacks does not happen.
            if ((mSession != null) && (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction()))) {
                KeyEvent ke = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (ke != null) {
                    // Only key-down is acted on, so a press and release triggers one command.
                    // Key-up events reach the final return false.
                    if(ke.getAction() == KeyEvent.ACTION_DOWN) {
                        final int keyCode = ke.getKeyCode();
                        // handle KeyEvent ke

                        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                            // The toggle chooses by the application's isPlaying flag. For example,
                            // if that flag is true, a press stops the current player and logs a
                            // lock-screen pause.
                            if (BrandedApplication.getContext().isPlaying()) {
                                stopAndroidAuto();
                                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("pause", "lock screen", AndroidAutoService.this);
                            } else {
                                resumeAndroidAuto();
                                Analytics.getInstance(AndroidAutoService.this).trackFirebaseStreamingPlayerEvent("play", "lock screen", AndroidAutoService.this);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                            // stop button pressed
                            stopAndroidAuto();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                            // Unlike the toggle, the explicit play, pause and stop keys are not
                            // logged to analytics.
                            resumeAndroidAuto();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            stopAndroidAuto();
                            return true;
                        }

                    }
                }
            }
            return false;
        }
    };

    /**
     * Each state advertises a single action, so clients offer only Pause while playing and only
     * Play otherwise. Position is always 0 at speed 1.0, so a client counts elapsed time from the
     * moment this state is set.
     */
    protected void toggleMediaPlaybackState(boolean isPlaying) {
        PlaybackStateCompat state;
        if (isPlaying) {

            state = new PlaybackStateCompat.Builder()
                    .setActions(
                            PlaybackStateCompat.ACTION_PAUSE)
                    .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
                    .build();

        } else {
            state = new PlaybackStateCompat.Builder()
                    .setActions(
                            PlaybackStateCompat.ACTION_PLAY)
                    .setState(PlaybackStateCompat.STATE_STOPPED, 0L, 1.0f)
                    .build();

        }

        // mSession is set in onCreate, so this must not be called before the service is created.
        mSession.setPlaybackState(state);
    }

    /** A browse tree item, for the helpers that build the tree below the root. */
    public static MediaBrowserCompat.MediaItem mediaItem(String mediaId, String title, int flags) {
        // The item carries only an id and a title, with no icon or subtitle. flags decides whether
        // it is browsable or playable.
        return new MediaBrowserCompat.MediaItem(
                new MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(title).build(), flags);
    }

    /**
     * Publishes a player's state and keeps the player in the foreground with its notification,
     * whose one action, Stop while playing and Play otherwise, is a broadcast to its receiver.
     */
    protected void showPlayerState(boolean isPlaying, int notificationId, CharSequence title,
                                   Class<? extends BroadcastReceiver> receiver) {
        // The session state is published before the notification, so the MediaStyle notification
        // shows the new state.
        toggleMediaPlaybackState(isPlaying);
        // The broadcast targets the given receiver class explicitly: it asks to stop while playing
        // and to play otherwise. Request code 0 is shared, but differing action or class yields
        // distinct PendingIntents, and FLAG_UPDATE_CURRENT only refreshes an identical one.
        Intent intent = new Intent(isPlaying ? "com.quarotor.diffuser.BROADCAST_PLAYER_STOP"
                : "com.quarotor.diffuser.BROADCAST_PLAYER_PLAY").setClass(this, receiver);
        // startForeground rejects a notificationId of 0. The single action is index 0, which is
        // why it is the one shown in the compact view.
        startForeground(notificationId, new NotificationCompat.Builder(this, BrandedApplication.PLAYER_CHANNEL)
                .setSmallIcon(R.drawable.android_auto_listen_live)
                .setContentTitle(title)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(0, getString(isPlaying ? R.string.stop : R.string.play), PendingIntent.getBroadcast(this, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setStyle(new MediaStyle().setMediaSession(mSessionToken).setShowActionsInCompactView(0))
                .build());
    }

    /**
     * The receiver is inner and non-static, so each instance holds a reference to the service that
     * registered it. It reads the key event and then calls abortBroadcast.
     */
    public class MediaButtonIntentReceiver extends BroadcastReceiver {

        /**
         * The last key event is kept in this field between broadcasts, but it is only read within
         * onReceive.
         */
        private KeyEvent event;

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                return;
            }

            // A media button broadcast without a key event returns early and is not aborted.
            event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            if (event == null) {
                return;
            } else {
                try {
                    int action = event.getAction();
                    System.out.println(action);
                } catch (Exception e) {

                }
            }
            // abortBroadcast only stops lower-priority receivers when the broadcast is ordered.
            this.abortBroadcast();
        }
    }

}
