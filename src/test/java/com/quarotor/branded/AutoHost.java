package com.quarotor.branded;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.quarotor.branded.model.Podcast;
import com.quarotor.branded.model.PodcastPlaylist;
import com.quarotor.branded.model.Station;
import com.quarotor.branded.service.AndroidAutoService;

import io.realm.Realm;
import io.realm.RealmObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the head unit's and the OS's part for the example and the tests: puts data into Realm,
 * connects a MediaBrowserCompat to AndroidAutoService, reaches the session's callback and delivers
 * each started service intent to its service.
 */
public final class AutoHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private MediaBrowserCompat browser;

    public AutoHost() {
        Realm.getDefaultInstance().deleteAll();
        media(app.getString(R.string.stream_url));
    }

    /** Lets MediaPlayer play url, 60 s long. */
    public static String media(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    public static void playlist(String playlistId, String title) {
        PodcastPlaylist playlist = new PodcastPlaylist();
        playlist.setPlaylistId(playlistId);
        playlist.setTitle(title);
        Realm.getDefaultInstance().copyToRealm(playlist);
    }

    public static Podcast podcast(String podcastId, String playlistId, String title) {
        Podcast podcast = new Podcast();
        podcast.setPodcastId(podcastId);
        podcast.setPlaylistId(playlistId);
        podcast.setTitle(title);
        podcast.setPodcastURL(media("http://localhost:8000/podcasts/" + podcastId + ".mp3"));
        return Realm.getDefaultInstance().copyToRealm(podcast);
    }

    public static void station(String stationId, String market, String genre, boolean favorite) {
        Station station = new Station();
        station.setStationId(stationId);
        station.setName(stationId.toUpperCase());
        station.setMarket(market);
        station.setGenre(genre);
        station.setStreamURL(media("http://localhost:8000/stations/" + stationId));
        station.setFavorite(favorite);
        Realm.getDefaultInstance().copyToRealm(station);
    }

    public void connect() {
        AndroidAutoService service = Robolectric.setupService(AndroidAutoService.class);
        ComponentName component = new ComponentName(app, AndroidAutoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        idle();
        shadowOf(app).clearStartedServices();
    }

    public List<MediaBrowserCompat.MediaItem> browse(String parentId) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children) {
                items.addAll(children);
            }
        });
        idle();
        browser.unsubscribe(parentId);
        return items;
    }

    /** "title" of each item, "title>" for a folder. */
    public List<String> titles(String parentId) {
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : browse(parentId)) {
            titles.add(item.getDescription().getTitle() + (item.isBrowsable() ? ">" : ""));
        }
        return titles;
    }

    /** The callback where a head unit's commands arrive. */
    public static MediaSessionCompat.Callback callback() {
        Object session = ReflectionHelpers.getField(BrandedApplication.getContext().getmSession(), "mImpl");
        return ReflectionHelpers.callInstanceMethod(session, "getCallback");
    }

    /** Delivers each started service intent to its service, as the OS does; returns "Service ACTION" each. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> deliver() throws ClassNotFoundException {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; idle()) {
            String name = intent.getComponent().getClassName();
            Class service = Class.forName(name);
            services.computeIfAbsent(name, n -> Robolectric.buildService(service).create())
                    .withIntent(intent).startCommand(0, started.size());
            started.add(service.getSimpleName() + " " + intent.getAction().replace("com.quarotor.diffuser.", ""));
        }
        return started;
    }

    /** The service that deliver() started, or null. */
    public <S extends Service> S service(Class<S> service) {
        ServiceController<? extends Service> controller = services.get(service.getName());
        return controller == null ? null : service.cast(controller.get());
    }

    /** The MediaPlayer of a started player service, or null. */
    public MediaPlayer player(Class<? extends Service> service) {
        Service started = service(service);
        return started == null ? null : ReflectionHelpers.getField(started, "mPlayer");
    }

    /** The URL that player was given. */
    public static String url(MediaPlayer player) {
        return ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
