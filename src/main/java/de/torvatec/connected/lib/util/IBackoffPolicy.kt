package de.torvatec.connected.lib.util

/**
 * How long to wait before a retry.
 */
interface IBackoffPolicy {
    fun calculateBackoff(timesRetried: Int): TimeDuration
}
