package com.dynatrace.agent.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal abstract class CoroutineHandler(val coroutineScope: CoroutineScope) {
    /**
     * Starts new coroutine to invoke [task] after [delay] milliseconds
     *
     * @param delay - time in milliseconds to wait before invoking [task]
     * @return reference to running coroutine
     */
    fun launchWithDelay(
        delay: Long,
        task: () -> Unit,
    ): Job {
        // Cancelling before the delay finishes ends quietly without running task; other exceptions
        // from task reach the scope's handler.
        return coroutineScope.launch {
            // Skips all work if the scope was cancelled before this body runs.
            if (!isActive) {
                return@launch
            }
            try {
                // throws exception if coroutine is no longer alive
                delay(delay)
            } catch (e: CancellationException) {
                return@launch
            }
            try {
                task()
            } catch (e: CancellationException) {
                // A cancellation thrown by task ends the coroutine instead of propagating.
                return@launch
            }
        }
    }
}
