/*
 * Realm model of one podcast episode: its id, the playlist it belongs to, a title that lists and
 * analytics show, and the URL the podcast player loads. Getters and setters only; no field is
 * checked.
 */
package com.quarotor.branded.model;

import io.realm.RealmObject;

/** A podcast episode of the playlist playlistId, played from podcastURL. */
public class Podcast extends RealmObject {

    private String podcastId;
    /**
     * Links the episode to a PodcastPlaylist through the same id string. Episodes are listed under
     * a playlist by equality on this field.
     */
    private String playlistId;
    private String title;
    /**
     * The selected podcast is found by equality on this field, and the first match is taken.
     */
    private String podcastURL;

    public String getPodcastId() {
        return podcastId;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPodcastURL() {
        return podcastURL;
    }

    public void setPodcastURL(String podcastURL) {
        this.podcastURL = podcastURL;
    }
}
