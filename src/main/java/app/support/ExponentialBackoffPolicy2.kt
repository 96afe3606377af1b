/*
 * Builds successive retry states: a call with no previous state starts the clock at the provider's
 * time with count zero, and each later call keeps that start, increments the count and gives a
 * null delay once elapsed time exceeds maxElapsedMillis.
 */
package app.support

import kotlin.math.pow

class ExponentialBackoffPolicy2(
    val timeProvider: TimeProvider,
    val initialDelayMillis: Long,
    val maxElapsedMillis: Long,
    val maxDelayMillis: Long = 300_000L,
) : RetryPolicy {

    override fun nextState(prevState: RetryPolicy.RetryState?): RetryPolicy.RetryState {
        val now = timeProvider.now()
        val start = prevState?.startTimeInMillis ?: now
        val elapsed = now - start
        val retryCount = prevState?.retryCount?.plus(1) ?: 0

        return RetryPolicy.RetryState(
            startTimeInMillis = start,
            nextRetryDelayInMillis = if (elapsed > maxElapsedMillis) null else computeDelay(retryCount),
            retryCount = retryCount
        )
    }

    private fun computeDelay(retryCount: Int): Long? {
        // Counts 0-11 wait initialDelayMillis, 12-17 twice that, 18-20 four times, then
        // 2^(count-18) times: count 22 gives 16x, capped at maxDelayMillis.
        val power = when {
            0 <= retryCount && retryCount < 12 -> 0
            12 <= retryCount && retryCount < 18 -> 1
            18 <= retryCount && retryCount < 21 -> 2
            else -> retryCount - 18
        }
        val delay = (initialDelayMillis * 2.0.pow(power.toDouble())).toLong()
        return delay.coerceAtMost(maxDelayMillis)
    }
}
