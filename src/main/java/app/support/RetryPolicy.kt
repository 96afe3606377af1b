package app.support

/**
 * Retry policy contract.
 *
 * Computes the next retry state (start time, next delay and retry count) from the
 * previous one, or the initial state when there is no previous state.
 */
interface RetryPolicy {
    /**
     * startTimeInMillis stays fixed from the first state; a null delay means no further retry.
     */
    data class RetryState(
        val startTimeInMillis: Long,
        val nextRetryDelayInMillis: Long?,
        val retryCount: Int
    )

    /**
     * Pass null for the first attempt.
     */
    fun nextState(previousState: RetryState?): RetryState
}
