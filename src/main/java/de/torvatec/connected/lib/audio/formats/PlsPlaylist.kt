/*
 * Holds parsed PLS entries: a file reference with optional title and length.
 */
package de.torvatec.connected.lib.audio.formats

class PlsPlaylist(val entries: List<Entry>) {
    data class Entry(
        val file: String,
        val title: String?,
        val length: Int?
    )
}
