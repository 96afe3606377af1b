package com.sysalio.connected.ui.model;

/**
 * An entry of the playlist shown in the instrument cluster: title, artist and album.
 */
public class InstrumentClusterPlaylistItem {

    private final String mTitle;
    private final String mArtist;
    private final String mAlbum;

    public InstrumentClusterPlaylistItem(String title, String artist, String album) {
        mTitle = title;
        mArtist = artist;
        mAlbum = album;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }
}
