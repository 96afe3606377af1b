/*
 * Turns a URL into a list of playable stream entries. URLs whose file part ends in a listed media
 * extension are returned as DIRECT without any request. Otherwise a GET is executed, and a
 * successful body is either handed to the suitable playlist parsers or taken as a direct stream.
 * For a playlist with several entries, each entry is probed through resolveStreamsFromUrl with
 * playlist resolution off, so the recursion is one level deep, and the list is cut to start at the
 * first reachable entry. Non-success status codes raise HttpErrorCodeException.
 */
package de.torvatec.connected.lib.audio.formats

import de.torvatec.connected.lib.audio.formats.StreamInformation.StreamType.DIRECT
import de.torvatec.connected.lib.audio.formats.StreamInformation.StreamType.UNRESOLVED
import de.torvatec.connected.lib.audio.player.HttpErrorCodeException
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.net.URL
import java.util.Locale
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Resolve streams given by a URL. In case of simple files such as .m4a a direct stream is assumed and the stream
 * is not further analyzed.
 */
class StreamResolver(
        private val httpCallFactory: Call.Factory,
        private val playlistParsersProvider: IPlaylistParsersProvider
) : IStreamResolver {

    private fun isDirectStreamUrl(url: URL): Boolean {
        // URL.file includes any query string, so "/live.MP3" matches ".mp3" while "/live.mp3?id=1"
        // does not and is fetched instead.
        val toCheck = url.file.lowercase(Locale.US)
        return STANDALONE_FORMATS_SUPPORTED.any { format ->
            toCheck.endsWith(format)
        }
    }

    /**
     * Each access to reader or inputStream takes a fresh peekBody copy, capped at
     * MAX_PLAYLIST_SIZE, without consuming the response, so every parser tried reads from the
     * start.
     */
    class HttpResponseInput(val response: Response) : IPlaylistParser.Input {
        private val responseBody: ResponseBody
            get() = response.peekBody(MAX_PLAYLIST_SIZE)

        override val inputStream: InputStream get() = responseBody.byteStream()
        override val reader: Reader get() = responseBody.charStream()
    }

    private fun parsePlaylist(information: StreamInformation, response: Response): List<StreamInformation>? {
        val parsers = playlistParsersProvider.findSuitableParsers(information.url.path, information.contentType)

        val input = HttpResponseInput(response)

        // The first parser that returns without throwing wins, even if its list is empty.
        for (parser in parsers) {
            try {
                return parser.parse(input, information)
                        .also { parseResult ->
                            logger.info("Resolved ${parseResult.size} streams from playlist of type ${parser.playlistTypeName}")
                        }
            } catch (e: Exception) {
                logger.debug("Could not parse the content as a ${parser.playlistTypeName} playlist: ${e.message}")
            }
        }

        // Null means no parser succeeded, including when the provider offered none.
        return null
    }

    private fun resolvePlaylist(response: Response, information: StreamInformation): List<StreamInformation> {
        var streams = parsePlaylist(information, response)
        // Closing is safe only after parsing, because the parsers read peeked copies rather than
        // the live body.
        response.close()
        if (streams == null) {
            logger.warn("Assuming that ${information.url} is a stream")
            // The fallback keeps the content type from the response headers.
            streams = listOf(information.copy(streamType = DIRECT))
        } else if (streams.size == 1) {
            val stream = streams.first()
            logger.debug("Checking resulted in one stream of type ${stream.streamType}: ${stream.url}")
        } else {
            /* For multiple entries in the playlist, check each entry and start with the first one
             * that can be resolved
             */
            val validStreams = startListWithFirstPlayableStream(streams)
            // Example: entries [a, b, c] where only b and c remain gives 3 - 2 = 1 skipped entry.
            val skippedEntries = streams.size - validStreams.size
            // When no entry is reachable, the empty list is returned and the skip message is not
            // logged.
            if (validStreams.isNotEmpty()) {
                logger.debug("Skipping first $skippedEntries items of list that could not be loaded")
            }
            streams = validStreams
        }
        return streams
    }

    private fun startListWithFirstPlayableStream(playlistStreams: List<StreamInformation>): List<StreamInformation> {
        playlistStreams.forEachIndexed { index, entry ->
            try {
                // Each probe may issue its own GET; its exceptions are caught below so that the
                // next entry is tried.
                val validStreams = resolveStreamsFromUrl(entry.url, resolvePlaylist = false)
                if (validStreams.isNotEmpty()) {
                    val remainingStreams = playlistStreams
                            .subList(index, playlistStreams.size)
                            .toMutableList()
                    /* Replace the first stream with the actually resolved one */
                    if (validStreams.size == 1) {
                        // With entries [a, b, c], a failing and b resolving to one stream b', the
                        // result is [b', c]: the resolved copy carries the content type and DIRECT
                        // type, while later entries stay unresolved.
                        remainingStreams[0] = validStreams[0]
                    }
                    /* Keep all subsequent entries */
                    return remainingStreams
                }
            } catch (e: Exception) {
                logger.info("Could not resolve stream at ${entry.url}", e)
            }
        }
        logger.info("None of the ${playlistStreams.size} entries of the playlist is reachable")
        return emptyList()
    }

    /**
     * This method resolves a URL to a list of streams. If [resolvePlaylist] is set, the response
     * is parsed as a playlist.
     */
    override fun resolveStreamsFromUrl(url: URL, resolvePlaylist: Boolean): List<StreamInformation> {
        val streams = if (isDirectStreamUrl(url)) {
            logger.info("Resolved as a direct stream based on the URL: $url")
            listOf(
                    StreamInformation(
                            contentType = null,
                            url = url,
                            streamType = DIRECT
                    )
            )
        } else {
            logger.info("Resolving streams from url: $url")
            val request = Request.Builder()
                    .url(url)
                    .build()
            // execute blocks the calling thread, and network failures propagate as IOException.
            val response = httpCallFactory.newCall(request).execute()
            if (response.isSuccessful) {
                val body = response.body
                        ?: throw IOException("HTTP response has no body")
                val information = StreamInformation(body.contentType(), url, UNRESOLVED)
                if (resolvePlaylist) {
                    resolvePlaylist(response, information)
                } else {
                    // Only the headers are needed here, so the body is closed unread.
                    body.close()
                    // if no resolution is required, the resulting stream is
                    // DIRECT
                    listOf(information.copy(streamType = DIRECT))
                }
            } else {
                throw HttpErrorCodeException(
                        response.code,
                        response.message,
                        url.toString()
                )
            }
        }
        return streams
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")

        private val STANDALONE_FORMATS_SUPPORTED = listOf(
                ".mp3",
                ".m4a",
                ".mp4",
                ".fmp4",
                ".webm",
                ".mkv",
                ".ogg",
                ".wav",
                "flv",
                "amr"
        )
        /**
         * 16 MiB (16,777,216 bytes) is the most a parser sees; longer playlist bodies are cut at
         * that size.
         */
        private const val MAX_PLAYLIST_SIZE = 16*1024*1024L
    }
}
