/*
 * Offers the HLS, M3U and PLS parsers and returns, in that fixed order, each one whose match
 * accepts the path or content type; an .m3u8 path yields HLS and M3U.
 */
package de.torvatec.connected.lib.audio.formats

import okhttp3.MediaType

class PlaylistParsersProvider : IPlaylistParsersProvider {
    private val playlistParsers = mutableListOf<IPlaylistParser>(
        HlsPlaylistParser(),
        M3uPlaylistParser(),
        PlsPlaylistParser()
    )
    override fun findSuitableParsers(
        urlPath: String,
        contentType: MediaType?
    ): List<IPlaylistParser> {
        return playlistParsers.filter { parser ->
            parser.match(urlPath, contentType)
        }
    }
}
