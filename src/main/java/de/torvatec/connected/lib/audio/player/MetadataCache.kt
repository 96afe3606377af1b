/*
 * Keeps a small, insertion-ordered list of audio metadata looked up by audioItemId, where every
 * public call holds cacheLock and the oldest entry is dropped once capacity is reached.
 */
package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.audio.models.IAudioMetadata

class MetadataCache(private val capacity: Int = 10) {
    private val cacheLock = Any()
    private val items = mutableListOf<IAudioMetadata>()

    fun add(item: IAudioMetadata) {
        synchronized(cacheLock) {
            // Eviction runs before the duplicate check, so a full cache of 10 drops its oldest
            // entry even when the added id already exists.
            if (items.size >= capacity) {
                items.removeAt(0)
            }

            val itemIndex = getItemIndex(item.audioItemId)
            if (itemIndex != -1) {
                items[itemIndex] = item
            } else {
                items += item
            }
        }
    }

    operator fun get(id: String): IAudioMetadata? {
        synchronized(cacheLock) {
            val itemIndex = getItemIndex(id)
            return if (itemIndex != -1) {
                items[itemIndex]
            } else {
                null
            }
        }
    }

    /**
     * Linear scan; callers must already hold cacheLock.
     */
    private fun getItemIndex(id: String): Int {
        items.forEachIndexed { index, metadata ->
            if (metadata.audioItemId == id) {
                return index
            }
        }

        return -1
    }

    fun clear() {
        synchronized(cacheLock) {
            items.clear()
        }
    }
}
