/*
 * Stands in for a head unit and the OS in Robolectric tests. It writes playlists, episodes and
 * stations to Realm, registers each media URL with ShadowMediaPlayer as 60 s long, and browses
 * AndroidAutoService through a connected MediaBrowserCompat. Commands enter through the media
 * session's callback. Robolectric only queues the services they start; deliver hands each intent
 * to a controller created once per service class and kept, so later intents reach the same
 * instance and its MediaPlayer. After each step the main looper is idled so that posted work runs.
 */
package com.quarotor.branded;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.quarotor.branded.model.Podcast;
import com.quarotor.branded.model.PodcastPlaylist;
import com.quarotor.branded.model.Station;
import com.quarotor.branded.service.AndroidAutoService;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the head unit's and the OS's part for the example and the tests: puts data into Realm,
 * browses AndroidAutoService, reaches the session's callback and delivers each started service
 * intent to its service. Media URLs (60 s long) point at this machine.
 */
public final class AutoHost {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class, so a second intent reaches the same service and the same
     * player.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    private final MediaBrowserCompat browser;

    /** Empties Realm and connects a MediaBrowserCompat to AndroidAutoService. */
    public AutoHost() {
        // Starts from an empty database, so the contents, counts and orders the tests assert
        // depend only on the current test.
        Realm.getDefaultInstance().deleteAll();
        // Registers the brand stream so that the shadow player can prepare it.
        media(app.getString(R.string.stream_url));
        AndroidAutoService service = Robolectric.setupService(AndroidAutoService.class);
        ComponentName component = new ComponentName(app, AndroidAutoService.class);
        // Makes a bind to this component return the service's browser binder; the browser below
        // connects through it.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // Runs the connection callbacks queued on the main looper.
        idle();
        // Drops the intents started while connecting, so that deliver reports only those caused by
        // the test's own commands.
        shadowOf(app).clearStartedServices();
    }

    private static String media(String url) {
        // Each URL gets a duration of 60000 ms and a preparation delay of 0; that duration bounds
        // the jumps in the tests.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    public static void playlist(String playlistId, String title) {
        PodcastPlaylist playlist = new PodcastPlaylist();
        playlist.setPlaylistId(playlistId);
        playlist.setTitle(title);
        Realm.getDefaultInstance().copyToRealm(playlist);
    }

    public static void podcast(String podcastId, String playlistId, String title) {
        Podcast podcast = new Podcast();
        podcast.setPodcastId(podcastId);
        podcast.setPlaylistId(playlistId);
        podcast.setTitle(title);
        podcast.setPodcastURL(media("http://localhost:8000/podcasts/" + podcastId));
        Realm.getDefaultInstance().copyToRealm(podcast);
    }

    public static void station(String stationId, String market, String genre, boolean favorite) {
        Station station = new Station();
        station.setStationId(stationId);
        // The display name is the id upper-cased, so "abc" is listed as "ABC".
        station.setName(stationId.toUpperCase());
        station.setMarket(market);
        station.setGenre(genre);
        station.setStreamURL(media("http://localhost:8000/stations/" + stationId));
        station.setFavorite(favorite);
        Realm.getDefaultInstance().copyToRealm(station);
    }

    public List<MediaItem> browse(String parentId) {
        List<MediaItem> items = new ArrayList<>();
        // Subscribing makes the service load the children, which arrive on the main looper; hence
        // the idle before the list is read.
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaItem> children) {
                items.addAll(children);
            }
        });
        idle();
        // Unsubscribing means a later browse of the same parent subscribes again.
        browser.unsubscribe(parentId);
        return items;
    }

    /** The title of each item, with ">" after a folder's. */
    public List<String> titles(String parentId) {
        // A folder titled News gives "News>", while a playable episode gives its bare title.
        return browse(parentId).stream()
                .map(item -> item.getDescription().getTitle() + (item.isBrowsable() ? ">" : "")).collect(toList());
    }

    /** The callback where a head unit's commands arrive. */
    public static MediaSessionCompat.Callback callback() {
        // Reads the session's implementation field and calls its getCallback method by reflection.
        // The session must already have been stored through setmSession.
        Object session = ReflectionHelpers.getField(BrandedApplication.getContext().getmSession(), "mImpl");
        return ReflectionHelpers.callInstanceMethod(session, "getCallback");
    }

    /** Delivers each started service intent to its service; returns "Service ACTION" for each. */
    public List<String> deliver() throws ClassNotFoundException {
        List<String> started = new ArrayList<>();
        // Idling after each delivery runs the work a service posts; any intents that work starts
        // are picked up by the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; idle()) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // create runs only for the first intent of a class; later intents reuse its
            // controller.
            services.computeIfAbsent(service, c -> Robolectric.buildService(service).create())
                    .withIntent(intent).startCommand(0, started.size());
            // Strips the shared action prefix, so a stop sent to the podcast service reads
            // "PodcastService ACTION_PLAYER_STOP".
            started.add(service.getSimpleName() + " " + intent.getAction().replace("com.quarotor.diffuser.", ""));
        }
        return started;
    }

    /** The MediaPlayer of a player service that deliver() started, or null. */
    public MediaPlayer player(Class<? extends Service> service) {
        ServiceController<?> controller = services.get(service);
        // Reads the private field mPlayer by name, so the player service must keep its player in a
        // field of that name.
        return controller == null ? null : ReflectionHelpers.getField(controller.get(), "mPlayer");
    }

    /** Sends the broadcast com.quarotor.diffuser.action to receiver; delivers what it starts. */
    public List<String> broadcast(Class<?> receiver, String action) throws Exception {
        // setClass makes the broadcast explicit, so it reaches only the given receiver.
        app.sendBroadcast(new Intent("com.quarotor.diffuser." + action).setClass(app, receiver));
        idle();
        return deliver();
    }

    /** Sends the action, which must read label, of a player's notification; delivers what it starts. */
    public List<String> press(Class<? extends Service> service, String label) throws Exception {
        // Takes the first action of the last foreground notification; checking its label confirms
        // which state the notification shows.
        Notification.Action action = shadowOf((Service) services.get(service).get())
                .getLastForegroundNotification().actions[0];
        assertEquals(label, action.title.toString());
        // Sending the PendingIntent runs whatever it targets. The idle and deliver steps then
        // carry out any services that started.
        action.actionIntent.send();
        idle();
        return deliver();
    }

    public static List<String> events() {
        // Collects, in logging order, the messages logged under this tag. The tests compare them
        // with lines such as "podcast action=play label=null podcast=Morning".
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(item -> item.msg).collect(toList());
    }

    /** The URL that player was given. */
    public static String url(MediaPlayer player) {
        // Reads the string the shadow's DataSource was built from.
        return ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
    }

    public static void idle() {
        // Runs every task due on the main looper; callbacks, broadcasts and listeners posted there
        // do not run until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
