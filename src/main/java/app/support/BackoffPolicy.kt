package app.support

import kotlin.math.pow

/**
 * Stepwise exponential backoff retry policy.
 *
 * - Once more than [maxDelayMillis] have passed since the first attempt, no further retry delay
 *   is returned (`nextRetryDelayInMillis` is null).
 * - Each computed delay is capped at [maxTotalDelayMillis].
 * - State is passed in as `previousState` and a new `RetryState` is returned.
 */

class BackoffPolicy(
    private val timeProvider: TimeProvider,
    private val initialDelayMillis: Long,
    private val maxDelayMillis: Long,
    private val maxTotalDelayMillis: Long = 5 * 60 * 1000L // 5 minutes
) : RetryPolicy {
    override fun nextState(previousState: RetryPolicy.RetryState?): RetryPolicy.RetryState {
        val now = timeProvider.currentTimeMillis()
        // A null previous state starts the window now with retry count 0.
        val startTime = previousState?.startTimeInMillis ?: now
        val retryCount = if (previousState != null) { previousState.retryCount + 1 } else { 0 }
        // The check is strict, so a retry at exactly maxDelayMillis elapsed still gets a delay;
        // null means stop retrying.
        val delay = if (now - startTime > maxDelayMillis) {
            null
        } else {
            computeDelay(retryCount)
        }

        return RetryPolicy.RetryState(startTime, delay, retryCount)
    }

    private fun computeDelay(retryCount: Int): Long {
        // With initialDelayMillis 1000: retries 0–11 wait 1000, 12–17 wait 2000, 18–20 wait 4000,
        // then 21 waits 8000 and 22 waits 16000, up to the 300000 cap.
        val exp = 2.0.pow(when (retryCount) {
            in 0..11 -> 0 // base delay
            in 12..17 -> 1 // doubled delay
            in 18..20 -> 2 // quadrupled delay
            else -> retryCount - 18 // then the delay keeps doubling with each retry
        })
        // the delay never exceeds maxTotalDelayMillis
        return (exp * initialDelayMillis).toLong().coerceAtMost(maxTotalDelayMillis)
    }
}
