package de.torvatec.connected.lib.audio.formats

import java.net.URL

/**
 * Resolves a URL to the streams it stands for, expanding a playlist if asked to.
 */
interface IStreamResolver {
    fun resolveStreamsFromUrl(url: URL, resolvePlaylist: Boolean = true): List<StreamInformation>
}
