/*
 * Retry policy that counts network losses and keeps a one-way unavailable flag, with a fixed delay
 * before each retry. Retrying continues while the flag is unset and at most one loss has been
 * counted. shouldTerminate always returns the opposite of shouldContinue for the same state.
 */
package app.retry

import logging.Logger2
import retry.RetryPolicy
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class NetworkRetryPolicy(
    private val delayMillis: Long = 3000
) : RetryPolicy {

    /**
     * With 1 here, counts 0 and 1 continue, and the second loss, giving a count of 2, terminates.
     */
    private val maxRetries = 1
    private var retryCount = AtomicInteger(0)
    /**
     * Never reset, so once it is set every later check terminates.
     */
    private var unavailableReached = AtomicBoolean(false)

    override suspend fun awaitBeforeRetry() {
        Logger2.d("EVO: Await before next retry for $delayMillis ms")
        delay(delayMillis)
    }

    override fun onNetworkLost() {
        // The count is logged before it is incremented.
        Logger2.d("EVO: onLost, increase retry count by one. Current attempt: $retryCount.")
        retryCount.incrementAndGet()
    }

    override fun shouldContinue(): Boolean {
        val networkAvailable = !unavailableReached.get()
        val attempt = retryCount.get()
        val result = networkAvailable && attempt <= maxRetries
        Logger2.d("EVO: shouldContinue(): networkAvailable=$networkAvailable, attempt=$attempt, maxRetries=$maxRetries → result=$result")
        return result
    }

    override fun shouldTerminate(): Boolean {
        val networkUnavailable = unavailableReached.get()
        val attempt = retryCount.get()
        val result = networkUnavailable || attempt > maxRetries
        Logger2.d("EVO: shouldTerminate(): networkUnavailable=$networkUnavailable, attempt=$attempt, maxRetries=$maxRetries → result=$result")
        return result
    }

    override fun onNetworkUnavailable() {
        Logger2.d("EVO: onUnavailable, set unavailable reached to true")
        unavailableReached.set(true)
    }
}
