package de.torvatec.connected.lib.audio.formats

import okhttp3.MediaType

/**
 * This interface should be provided by an implementing class
 * for finding suitable playlist parsers
 *
 */
interface IPlaylistParsersProvider {
    /**
     * Find suitable parsers for the given playlist
     * @param [urlPath] the url path of the playlist
     * @param [contentType] the content type
     * @return list of suitable playlist-parsers
     */
    fun findSuitableParsers(
        urlPath: String,
        contentType: MediaType?
    ): List<IPlaylistParser>
}
