/*
 * Parses plain M3U playlists into unresolved stream entries. Its companion decides by path suffix
 * or MIME subtype whether a playlist looks like M3U. HlsPlaylistParser calls the same checks, so
 * both parsers accept the same inputs.
 */
package de.torvatec.connected.lib.audio.formats

import java.io.EOFException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

import okhttp3.MediaType

class M3uPlaylistParser : IPlaylistParser {

    override val playlistTypeName: String = "M3U"

    override fun match(urlPath: String, contentType: MediaType?): Boolean {
        return isM3uSuffix(urlPath) || (contentType != null && isM3uMime(contentType))
    }

    @Throws(EOFException::class)
    override fun parse(
        input: IPlaylistParser.Input,
        streamInformation: StreamInformation
    ): List<StreamInformation> {
        return input.reader.readLines()
            .filterNot { m3uLine ->
                // ignore comments, extM3U and other metadata
                m3uLine.startsWith("#")
            }.mapNotNull { m3uLine ->
                try {
                    // Each remaining line must be an absolute URL. A relative line like segment.ts
                    // or a blank line throws and is skipped, so an empty or comment-only file
                    // yields an empty list.
                    StreamInformation(
                        null,
                        URL(m3uLine),
                        StreamInformation.StreamType.UNRESOLVED
                    )
                } catch (e: MalformedURLException) {
                    null
                }
            }
    }

    companion object {
        /**
         * Compared against the lowercased subtype only, so audio/x-mpegurl and
         * application/x-mpegurl both match.
         */
        private val hlsMimeSubtypes = setOf(
            "vnd.apple.mpegurl",
            "vnd.apple.mpegurl.audio",
            "x-mpegurl",
            "mpegurl",
            "m3u",
            "m3u8",
            "hls"
        )

        /**
         * Case-insensitive, e.g. /live/STREAM.M3U8 matches.
         */
        fun isM3uSuffix(path: String): Boolean {
            return path.endsWith(".m3u", ignoreCase = true) || path.endsWith(".m3u8", ignoreCase = true)
        }

        fun isM3uMime(contentType: MediaType): Boolean {
            val subtype = contentType.subtype.lowercase(Locale.ROOT)
            return hlsMimeSubtypes.contains(subtype)
        }
    }
}
