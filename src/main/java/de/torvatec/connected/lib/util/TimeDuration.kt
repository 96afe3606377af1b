package de.torvatec.connected.lib.util

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Data class combining [Long] with [TimeUnit] and a [toString]-method.
 */
data class TimeDuration(
    val time: Long,
    val unit: TimeUnit
) {

    /**
     * TimeDuration(20, SECONDS) prints "20 seconds"; the fixed locale keeps the lowercasing
     * stable.
     */
    override fun toString() = "$time ${unit.toString().lowercase(Locale.ENGLISH)}"
}
