/*
 * Blocks on Play services tasks with a millisecond timeout that defaults to five seconds. await
 * returns the result on the caller's thread or lets Tasks.await throw on failure or timeout, while
 * executeAsync waits on an IO-dispatcher coroutine and returns at once.
 */
package com.torvatec.smacc.gms.evreza

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GmsTaskExecutor {
    private val scope = CoroutineScope(Dispatchers.IO)

    fun executeAsync(
        task: Task<*>,
        timeoutInMs: Long = 5000L
    ) {
        scope.launch {
            try {
                Tasks.await(task, timeoutInMs, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
            }
        }
    }

    fun <T: Any> await(
        task: Task<T>,
        timeout: Long = 5000L
    ): T {
        return Tasks.await(task, timeout, TimeUnit.MILLISECONDS)
    }
}
