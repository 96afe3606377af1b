package de.torvatec.connected.lib.util

import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

/**
 * Exponential backoff calculation.
 * This will return an exponential backoff for the given retry value.
 *
 * @param [exponent] the exponent to use for the backoff calculation.
 * @param [maxBackoffTime] the max backoff value relative to the given [TimeUnit]. If the calculated
 * value is bigger, the max backoff time will be used.
 * @param [timeUnit] the time unit to use for the calculation.
 */
class ExponentialBackoffPolicy(
    private val exponent: Double = 2.0,
    private val maxBackoffTime: Long? = 20L,
    private val timeUnit: TimeUnit = TimeUnit.SECONDS
) : IBackoffPolicy {

    override fun calculateBackoff(timesRetried: Int): TimeDuration {

        // With the defaults, retry 3 gives 3^2 = 9.0 (9 seconds), and retry 5 gives 25.0, which
        // exceeds 20, so 20 seconds is returned.
        val backoff = Math.pow(timesRetried.toDouble(), exponent).roundToLong()

        // With a null maxBackoffTime this compares backoff with itself, so there is no cap and the
        // !! below is never reached.
        return when (backoff > (maxBackoffTime ?: backoff)) {
            true ->
                TimeDuration(maxBackoffTime!!, timeUnit)
            false ->
                TimeDuration(backoff, timeUnit)
        }
    }
}
