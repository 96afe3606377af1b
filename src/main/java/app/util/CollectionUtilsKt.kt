/*
 * Small collection helpers: a null-skipping add, hash containers presized through
 * calculateCapacity, list compaction, and maps from each element to its position.
 */
package app.util

inline fun <T : Any> MutableCollection<in T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

/** Hash table capacity for this many entries, never less than 3. */
val Int.calculateCapacity: Int
    /**
     * Adds a third plus one to the count, so 6 gives 6 + 2 + 1 = 9, while any count below 3 gives
     * 3.
     */
    inline get() = when {
        this < 3 -> 3
        else -> this + (this / 3) + 1
    }

@Suppress("NOTHING_TO_INLINE")
inline fun <K, V> newHashMapWithCapacity(expectedSize: Int): HashMap<K, V> {
    return HashMap(expectedSize.calculateCapacity)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> newHashSetWithCapacity(expectedSize: Int): HashSet<T> {
    return HashSet(expectedSize.calculateCapacity)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> newLinkedHashSetWithCapacity(expectedSize: Int): LinkedHashSet<T> {
    return LinkedHashSet(expectedSize.calculateCapacity)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <E> ArrayList<E>.toCompactList(): List<E> {
    // Sizes 0 and 1 return new small lists; larger lists return this same ArrayList trimmed, so
    // later changes to it still show through.
    return when (size) {
        0 -> emptyList()
        1 -> listOf(first())
        else -> apply { this.trimToSize() }
    }
}

inline fun <T> Iterable<T>.associateWithIndex(): Map<T, Int> {
    val map = LinkedHashMap<T, Int>()
    var i = 0
    // A repeated element keeps its last index but the iteration position of its first occurrence.
    for (item in this) {
        map[item] = i
        i++
    }
    return map
}
