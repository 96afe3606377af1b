/*
 * Recognizes PLS playlists and turns their text into stream entries. A playlist is recognized by a
 * ".pls" path suffix or an scpls MIME subtype. parsePls requires the header line, then gathers
 * every "KeyN=value" line into maps keyed by the entry number N and joins them per file number in
 * ascending order. parse maps each file to an UNRESOLVED StreamInformation and silently drops
 * files that are not valid URLs.
 */
package de.torvatec.connected.lib.audio.formats

import java.io.BufferedReader
import java.io.Reader
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.util.LinkedHashMap
import java.util.TreeMap
import okhttp3.MediaType

class PlsPlaylistParser : IPlaylistParser {
    override val playlistTypeName = "PLS"

    override fun match(urlPath: String, contentType: MediaType?): Boolean {
        // A null content type counts as no match, so only the suffix decides.
        return isPlsSuffix(urlPath) || contentType?.let(::isPlsMime) ?: false
    }

    override fun parse(input: IPlaylistParser.Input, streamInformation: StreamInformation): List<StreamInformation> {
        return mapToStreams(parsePls(input.reader))
    }

    private fun mapToStreams(playlist: PlsPlaylist): List<StreamInformation> {
        return playlist.entries.mapNotNull {
            try {
                StreamInformation(null, URL(it.file), StreamInformation.StreamType.UNRESOLVED)
            } catch (_: MalformedURLException) {
                null
            }
        }
    }

    fun parsePls(input: Reader): PlsPlaylist {
        val reader = if (input is BufferedReader) input else BufferedReader(input, 8*1024)
        val first = reader.readLine()
        // Empty input (null first line) is rejected the same way as a wrong header, with error
        // offset 0; the check ignores case and allows trailing text after the tag.
        if (first == null || !first.startsWith("[playlist]", ignoreCase = true)) {
            throw ParseException("[playlist] header not present", 0)
        }

        // TreeMap orders files by number, so File2 precedes File10 whatever their order in the
        // text; titles and lengths only need lookup.
        val files = TreeMap<Int, String>()
        val titles = LinkedHashMap<Int, String>()
        val lengths = LinkedHashMap<Int, Int>()
        reader.lineSequence().forEach { line ->
            entryRegex.matchEntire(line)?.let { result ->
                val key = result.groupValues[1].lowercase()
                // The regex guarantees digits here, but a digit run beyond the Int range makes
                // toInt throw NumberFormatException out of parsePls.
                val pattern = result.groupValues[2].toInt()
                val value = result.groupValues[3]

                // Keys are compared lowercased, and other keys are ignored; a repeated number
                // overwrites the earlier value, and a non-numeric length is dropped.
                when (key) {
                    "file" -> files[pattern] = value
                    "title" -> titles[pattern] = value
                    "length" -> value.toIntOrNull()?.let { durationSeconds ->
                        lengths[pattern] = durationSeconds
                    }
                }
            }
        }

        // Titles or lengths with no matching file entry are discarded, and a file lacking them
        // gets null for that field.
        return PlsPlaylist(
                files.entries.map { (pattern, file) -> PlsPlaylist.Entry(file, titles[pattern], lengths[pattern]) }
        )
    }

    companion object {
        private val plsMimeSubtypes = setOf("x-scpls", "scpls")
        /**
         * The whole line must match, so header lines such as "NumberOfEntries=2" (no digits before
         * '=') are skipped; the value may be empty.
         */
        private val entryRegex = Regex("([a-zA-Z]+)(\\d+)=(.*)")

        fun isPlsMime(contentType: MediaType): Boolean {
            return contentType.subtype.lowercase() in plsMimeSubtypes
        }

        fun isPlsSuffix(path: String): Boolean {
            return path.endsWith(".pls", ignoreCase = true)
        }
    }
}
