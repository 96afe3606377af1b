package de.torvatec.connected.lib.audio.models

import android.annotation.SuppressLint

import com.jakewharton.rxrelay3.BehaviorRelay

import io.reactivex.rxjava3.core.Observable

import org.slf4j.LoggerFactory

/**
 * Represents an abstract playlist as a sequence of [IPlayerItem]s.
 */
class Playlist {

    /** index of the current item in playlist */
    private var playListIndex: Int = 0

    private val logger = LoggerFactory.getLogger("AlexaInCar")

    private val playList = ArrayList<IPlayerItem>()
    /**
     * Starts with an empty list, so subscribers get an empty playlist before any add. Every
     * emission is a copy, so later edits never change a list already sent.
     */
    private val playlistRelay = BehaviorRelay.createDefault(listOf<IPlayerItem>())

    val playlistObservable: Observable<List<IPlayerItem>> = playlistRelay.distinctUntilChanged()

    /**
     * Has no initial value, so subscribers get nothing until the first selection event.
     */
    private val selectionRelay = BehaviorRelay.create<PlaylistItem>()

    /**
     * PlaylistItem is a data class, so re-firing the same item at the same index is suppressed.
     */
    val selectionObservable: Observable<PlaylistItem> = selectionRelay.distinctUntilChanged()

    /**
     * Triggers the [selectionRelay] to notify subscribers that something has changed.
     */
    @SuppressLint("CheckResult")
    private fun fireSelectionChangedEvent() {
        selectionRelay.accept(PlaylistItem(currentItemOrException, playListIndex))
    }

    /**
     * Throws when the index is at or past the end, e.g. after clear().
     */
    private val currentItemOrException: IPlayerItem
        get() {
            return currentItem ?: throw IndexOutOfBoundsException("Invalid index: " +
                    playListIndex + " (playlist size: " + playList.size + ")")
        }

    /**
     * Adds the item to the list of enqueued audio items. Note: If the list of items was empty before, adding the item
     * fires the selection changed event.
     *
     * @param playItem The item to be added to the enqueued list.
     * @return Returns the [PlaylistItem] so subscribers of eventual addition can play right away a [PlaylistItem.item].
     */
    @Synchronized
    @SuppressLint("CheckResult")
    fun add(playItem: IPlayerItem): PlaylistItem {
        playList.add(playItem)
        playlistRelay.accept(ArrayList(playList))
        val size = playList.size
        // If there is only one item in the list, notify that the current item selection has changed.
        if (size == 1) fireSelectionChangedEvent()
        // This is the new item's position, not the current selection.
        return PlaylistItem(playItem, size - 1)
    }

    /** Removes all items from the list. */
    @Synchronized
    @SuppressLint("CheckResult")
    fun clear() {
        // Fires no selection event, so selection subscribers keep the last item until something is
        // added.
        playList.clear()
        playListIndex = 0
        playlistRelay.accept(listOf())
    }

    /** Removes all the items after the current item. */
    @Synchronized
    fun clearEnqueued() {
        // When the current item is last, this is the empty range [size, size) and changes nothing.
        clearRange(playListIndex + 1, playList.size)
    }

    /**
     * Clears tracks from the playlist.
     * @param fromIndex The index to start clearing from (inclusive).
     * @param toIndexExclusive The index to end clearing (exclusive).
     */
    @Synchronized
    @SuppressLint("CheckResult")
    fun clearRange(fromIndex: Int, toIndexExclusive: Int) {
        logger.debug("Removing range [$fromIndex, $toIndexExclusive)" +
                " from the playlist, current selection at $playListIndex")
        if (playList.isNotEmpty()) {
            // subList throws if the range is out of bounds or reversed.
            playList.subList(fromIndex, toIndexExclusive).clear()
            // A selection before the range keeps its index and fires no event.
            if (playListIndex >= fromIndex) {
                if (playListIndex >= toIndexExclusive) {
                    // The current item survives, so shift it left by the removed count, e.g. index
                    // 5 after removing [1, 3) becomes 3.
                    playListIndex -= (toIndexExclusive - fromIndex)
                } else {
                    // The current item was removed, so select whatever now sits at fromIndex, e.g.
                    // index 2 after removing [1, 4) becomes 1.
                    playListIndex = fromIndex
                }
                logger.debug("New selection index is $playListIndex in a playlist of ${playList.size} entries")
                // With no item at the new index there is no current item, so no event is fired.
                if (playListIndex < playList.size) fireSelectionChangedEvent()
            }
            playlistRelay.accept(ArrayList(playList))
        } else {
            logger.warn("Could not remove that range because the playlist was empty!")
        }
    }

    /** The current selected [IPlayerItem] or null if there is currently no item selected.*/
    @get:Synchronized
    val currentItem: IPlayerItem? get() = if (playListIndex < playList.size) playList[playListIndex] else null

    /** The index of the current [IPlayerItem] in the playlist */
    val currentItemIndex: Int
        get() {
            return playListIndex
        }

    /** A copy of all items in the playlist. */
    @get:Synchronized
    val items: List<IPlayerItem> get() = playList.toList()

    /** Whether the playlist has more items or not. */
    @Synchronized
    fun hasNext(): Boolean {
        return playListIndex + 1 < playList.size
    }

    /** Whether the playlist has previous items or not. */
    @Synchronized
    fun hasPrev(): Boolean {
        return playListIndex > 0
    }

    /** Move to the next [IPlayerItem] in playlist. */
    @Synchronized
    fun next(): Boolean {
        return if (hasNext()) {
            // The index changes before the event, so subscribers see the new selection.
            playListIndex++
            fireSelectionChangedEvent()
            true
        } else false
    }

    /** Move to the previous [IPlayerItem] in playlist. */
    @Synchronized
    fun prev(): Boolean {
        return if (hasPrev()) {
            playListIndex--
            fireSelectionChangedEvent()
            true
        } else false
    }

    /** Sets the current [IPlayerItem] index selected in playlist. Throws [IndexOutOfBoundsException] if index is negative or out of bounds.*/
    @Synchronized
    fun setCurrentItemIndex(index: Int) {
        // Unlike currentItem, an invalid index throws here instead of yielding null.
        if (index < 0 || index >= playList.size) {
            throw IndexOutOfBoundsException("index: $index (size: ${playList.size})")
        } else {
            playListIndex = index
            fireSelectionChangedEvent()
        }
    }

    /**
     * Data class that wrapps information related to a playlist item, such as the item itself and the index.
     *
     * @property item The [IPlayerItem] that can be added/cleared/played from playlist.
     * @property index The index of the item in the playlist.
     */
    data class PlaylistItem(val item: IPlayerItem, val index: Int)
}
