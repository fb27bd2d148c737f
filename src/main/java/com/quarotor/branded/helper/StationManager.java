package com.quarotor.branded.helper;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import androidx.media.MediaBrowserServiceCompat.Result;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.model.Station;
import com.quarotor.branded.service.AndroidAutoService;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * The station directory in Android Auto: markets and genres as folders, stations as playable
 * items, and the stream URL of the station chosen to play.
 */
public class StationManager {

    /** Preferences and key of the stream URL that StreamService plays next. */
    public static final String PREFERENCES = "stations";
    public static final String STREAM_URL = "streamUrl";

    public static void generateAndroidAutoMarketItems(Result<List<MediaItem>> result, List<MediaItem> mediaItems) {
        generateFolderItems(result, mediaItems, Station::getMarket);
    }

    public static void generateAndroidAutoGenreItems(Result<List<MediaItem>> result, List<MediaItem> mediaItems) {
        generateFolderItems(result, mediaItems, Station::getGenre);
    }

    /** The favourite stations for FAVORITES_MEDIA_ID, else the stations whose market or genre is parentId. */
    public static void generateAndroidAutoStationItems(Result<List<MediaItem>> result, Realm realm, String parentId,
                                                       List<MediaItem> mediaItems, Context context) {
        boolean favorites = AndroidAutoService.FAVORITES_MEDIA_ID.equals(parentId);
        for (Station station : realm.where(Station.class).findAll().sort("name", Sort.ASCENDING)) {
            if (favorites ? station.isFavorite()
                    : parentId.equals(station.getMarket()) || parentId.equals(station.getGenre())) {
                mediaItems.add(AndroidAutoService.mediaItem(station.getStationId(), station.getName(),
                        MediaItem.FLAG_PLAYABLE));
            }
        }
        realm.close();
        result.sendResult(mediaItems);
    }

    /** Stores the stream URL of the station stationId as the one StreamService plays next. */
    public static void saveStreamUrl(String stationId) {
        Realm realm = Realm.getDefaultInstance();
        Station station = realm.where(Station.class).equalTo("stationId", stationId).findFirst();
        if (station != null) {
            BrandedApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(STREAM_URL, station.getStreamURL()).apply();
        }
        realm.close();
    }

    private static void generateFolderItems(Result<List<MediaItem>> result, List<MediaItem> mediaItems,
                                            Function<Station, String> folder) {
        Realm realm = Realm.getDefaultInstance();
        TreeSet<String> names = new TreeSet<>();
        for (Station station : realm.where(Station.class).findAll()) {
            names.add(folder.apply(station));
        }
        realm.close();
        for (String name : names) {
            mediaItems.add(AndroidAutoService.mediaItem(name, name, MediaItem.FLAG_BROWSABLE));
        }
        result.sendResult(mediaItems);
    }
}
