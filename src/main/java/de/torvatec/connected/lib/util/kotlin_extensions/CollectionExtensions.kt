/*
 * Map helpers that drop entries whose value is null, or keep only each key's first element and
 * drop keys with empty iterables.
 */
package de.torvatec.connected.lib.util.kotlin_extensions

/**
 * Filters out null values from given maps.
 */
fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> {
    val filtered = mutableMapOf<K, V>()

    for (entry in this) {
        if (entry.value != null) {
            filtered[entry.key] = entry.value!!
        }
    }

    return filtered
}

fun <K, V> Map<K, Iterable<V>>.mapToFirstValue(): Map<K, V> =
        mapValues { it.value.firstOrNull() }.filterNotNullValues()
