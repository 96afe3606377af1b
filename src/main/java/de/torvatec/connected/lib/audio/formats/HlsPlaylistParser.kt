package de.torvatec.connected.lib.audio.formats

import android.net.Uri

import java.io.IOException

import okhttp3.MediaType

/**
 * This class contains the parser for the HLS playlist,
 * it checks that the provided input stream is a valid HLS playlist
 */
class HlsPlaylistParser(): IPlaylistParser {
    override val playlistTypeName: String = "HLS"
    override fun match(urlPath: String, contentType: MediaType?): Boolean {
        return M3uPlaylistParser.isM3uSuffix(urlPath) || (contentType != null && M3uPlaylistParser.isM3uMime(contentType))
    }

    @Throws(IOException::class)
    override fun parse(input: IPlaylistParser.Input, streamInformation: StreamInformation): List<StreamInformation> {
        val stringUri: String? = streamInformation.url.toString()
        val uri = Uri.parse(stringUri)
        // The Media3 parser only validates the stream and throws if it is invalid; its result is
        // discarded.
        androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser().parse(uri, input.inputStream)

        // The input entry is returned as is, only retyped as HLS, so its URL is played directly.
        return listOf(streamInformation.copy(streamType = StreamInformation.StreamType.HLS))
    }
}
