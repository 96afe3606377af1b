package com.sysalio.connected.ui.model;

/**
 * What the app is playing, for the head unit's multimedia info: artist, album and title.
 */
public class MultimediaInfo {

    public final String artist;
    public final String album;
    public final String title;

    public MultimediaInfo(String artist, String album, String title) {
        this.artist = artist;
        this.album = album;
        this.title = title;
    }
}
