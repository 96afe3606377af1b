package de.torvatec.connected.lib.util

/**
 * The clock, in milliseconds since the epoch.
 */
interface ITimeProvider {
    fun currentTimeMillis(): Long
}
