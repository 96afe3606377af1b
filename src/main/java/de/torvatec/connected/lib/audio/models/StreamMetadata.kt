package de.torvatec.connected.lib.audio.models

import android.graphics.Bitmap

/**
 * A basic stream metadata object.
 *
 * @property data Is a dictionary listing key-value pairs that for audio/video streams
 * data["StreamTitle"] stream title
 *
 * This dictionary may contain any of the following keys:
 *  TPE1 artist
 *  TPE2  album artist
 *  TIT2 song title
 *  TALB album title
 */
class StreamMetadata(
        val data: MutableMap<String, String> = mutableMapOf(),
        var coverImage: Bitmap? = null
) {

    /**
     * Updates data from newMetadata object.
     * @return true if any content has changed
     */
    fun updateWith(newMetadata: StreamMetadata): Boolean {
        // A null new cover clears the current one and counts as a change.
        var changed = false
        if (coverImage != newMetadata.coverImage) {
            coverImage = newMetadata.coverImage
            changed = true
        }

        // Non-short-circuit `or`, so the merge always runs even when the cover already changed.
        changed = changed or mergeMaps(data, newMetadata.data)

        return changed
    }

    /**
     * Only adds or overwrites keys. Keys missing from newMetadata are kept, never removed.
     */
    private fun mergeMaps(metadata: MutableMap<String, String>, newMetadata: Map<String, String>): Boolean {
        var changed = false
        for ((key, value) in newMetadata) {
            if (metadata[key] != value) {
                metadata[key] = value
                changed = true
            }
        }
        return changed
    }

    override fun toString(): String {
        // Prints only whether a cover exists, keeping bitmap contents out of logs.
        return "StreamMetadata(data=$data, coverImage=${coverImage != null})"
    }

    companion object Tag {
        const val ICY_TITLE = "StreamTitle"
        const val ID3_TITLE = "TIT2"
        const val ID3_ALBUM = "TALB"
        const val ID3_PERFORMER = "TPE1"
        const val ID3_BAND = "TPE2"
    }

}
