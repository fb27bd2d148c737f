/*
 * Realm model of one radio station: its id, display name, the market and genre the Auto directory
 * groups by, the stream URL the live player loads, and a favourite flag. Getters and setters only,
 * with no validation.
 */
package com.quarotor.branded.model;

import io.realm.RealmObject;

/** A radio station of the station directory, in one market and one genre. */
public class Station extends RealmObject {

    private String stationId;
    private String name;
    /**
     * Market and genre strings also serve as folder media ids. A folder named X lists every
     * station whose market or whose genre equals X.
     */
    private String market;
    private String genre;
    /**
     * Copied into shared preferences when the station is chosen; the live stream player reads it
     * from there.
     */
    private String streamURL;
    /**
     * Stations with this flag set make up the favourites folder.
     */
    private boolean favorite;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
