package de.torvatec.connected.lib.audio.formats

import java.net.URL
import okhttp3.MediaType

/**
 * [StreamType] determines the type of the data referenced by the [url].
 */
data class StreamInformation(
    val contentType: MediaType?,
    val url: URL,
    val streamType: StreamType
) {
    /**
     * Playlist entries start out UNRESOLVED because their content has not been fetched yet.
     */
    enum class StreamType {
        UNRESOLVED, HLS, DIRECT
    }
}
