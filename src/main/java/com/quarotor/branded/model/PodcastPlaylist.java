package com.quarotor.branded.model;

import io.realm.RealmObject;

/** A podcast playlist, shown in Android Auto by its title. */
public class PodcastPlaylist extends RealmObject {

    private String playlistId;
    private String title;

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
}
