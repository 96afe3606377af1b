package de.torvatec.connected.lib.audio.formats

import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.text.ParseException

import okhttp3.MediaType

/**
 * Playlist parser interface which defines types which are able to parse playlist data and extract resolvable stream information
 */
interface IPlaylistParser {
    /**
     * Well known playlist type (format) name e.g. "PLS" or "M3U"
     */
    val playlistTypeName: String

    /**
     * Returns `true` if the given [urlPath] or the given [contentType] matches known naming conventions and this parser is able to parse this playlist format
     */
    fun match(urlPath: String, contentType: MediaType?): Boolean

    /**
     * May return several entries, e.g. one per URL line of an M3U file, or an empty list.
     */
    @Throws(IOException::class, ParseException::class)
    fun parse(input: Input, streamInformation: StreamInformation): List<StreamInformation>

    /**
     * Offers the same playlist data as bytes or as text; either getter may throw EOFException.
     */
    interface Input {
        @get:Throws(EOFException::class)
        val inputStream: InputStream
        @get:Throws(EOFException::class)
        val reader: Reader
    }
}
