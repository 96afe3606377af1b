/*
 * Checks playlist parser selection and the M3U and HLS parsers. `PlaylistParsersProvider` picks
 * parsers by URL path or MIME type. The M3U parser turns each absolute URL line into a stream. The
 * HLS parser accepts a valid media playlist as the stream itself and throws `IOException` on
 * anything else. `input` wraps a string as parser input.
 */
package de.torvatec.connected.lib.audio.formats

import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.net.URL
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M3uAndHlsPlaylistParserTest {
    /**
     * The source stream every parse is given. Its type is `UNRESOLVED` until a parser sets one.
     */
    private val source = StreamInformation(null, URL("http://radio.example/list.m3u8"), StreamInformation.StreamType.UNRESOLVED)

    /**
     * Both getters build a fresh stream or reader on each access, so a parser can read the same
     * text more than once.
     */
    private fun input(text: String) = object : IPlaylistParser.Input {
        override val inputStream: InputStream get() = text.byteInputStream()
        override val reader: Reader get() = text.reader()
    }

    @Test
    fun m3uAndHlsPlaylistsAreMatchedByPathOrMimeType() {
        val provider = PlaylistParsersProvider()
        // The upper-case path still matches, so path matching ignores case. Both parsers are
        // returned, HLS ahead of M3U.
        assertEquals(listOf("HLS", "M3U"), provider.findSuitableParsers("/live/LIST.M3U8", null).map { it.playlistTypeName })
        // A path with no extension matches through the HLS MIME type alone.
        assertEquals(listOf("HLS", "M3U"), provider.findSuitableParsers("/live", "application/vnd.apple.mpegurl".toMediaType()).map { it.playlistTypeName })
        assertEquals(listOf("PLS"), provider.findSuitableParsers("/live.pls", null).map { it.playlistTypeName })
    }

    @Test
    fun m3uKeepsTheAbsoluteUrlsAndDropsCommentsAndRelativePaths() {
        // Traced, the `#EXTM3U` and `#EXTINF` lines are comments and the blank line is skipped.
        // "relative.mp3" is dropped because it is not an absolute URL. Two URLs remain, in file
        // order.
        val streams = M3uPlaylistParser().parse(input("#EXTM3U\n#EXTINF:-1,Radio\nhttp://a.example/one.mp3\n\nrelative.mp3\nhttps://b.example/two\n"), source)
        assertEquals(listOf("http://a.example/one.mp3", "https://b.example/two"), streams.map { it.url.toString() })
        assertEquals(setOf(StreamInformation.StreamType.UNRESOLVED), streams.map { it.streamType }.toSet())
    }

    @Test
    fun hlsAcceptsAValidPlaylistAsTheStreamItselfAndRejectsOtherContent() {
        val media = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nsegment1.aac\n#EXT-X-ENDLIST\n"
        // A media playlist is not expanded into segments. The result is the source itself with its
        // type set to HLS.
        assertEquals(listOf(source.copy(streamType = StreamInformation.StreamType.HLS)), HlsPlaylistParser().parse(input(media), source))
        // A bare URL list has no `#EXTM3U` header, so the HLS parser must throw `IOException`. Any
        // other outcome fails the test.
        try {
            HlsPlaylistParser().parse(input("http://a.example/one.mp3\n"), source)
            throw AssertionError("no exception")
        } catch (expected: IOException) {
        }
    }
}
