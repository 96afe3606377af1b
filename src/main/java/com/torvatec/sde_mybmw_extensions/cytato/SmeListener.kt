/*
 * Runs one SME chat in the background and passes each received message to a callback, with
 * optional callbacks for errors and for completion. start launches a coroutine on the scope that
 * opens the chat through SmeManager and collects its flow, and stop cancels that scope. Both
 * methods lock on the scope. Once stopped, the listener cannot be started again, so a new instance
 * is needed. With the default scope, all callbacks run on one dedicated thread.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import app.connection2.SmeMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import pairing2.AccessCredentials
import timber.log.Timber
import java.util.concurrent.Executors

typealias ResultCallback = (SmeMessage) -> Unit
typealias ErrorCallback = (Throwable) -> Unit
typealias FinishCallback = () -> Unit

// Need a coroutine scope to launch the collect asynchronously
// Need an SmeManager to open/close the SME connection (and hold the reference)
class SmeListener(
    private val smeManager: SmeManager = SmeManager(),
    private val coroutineScope: CoroutineScope = CoroutineScope(
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )
) {
    /**
     * Only stop sets this, and start reads it under the same lock.
     */
    private var stopped: Boolean = false

    fun start(
        address: String, port: Int, accessCredentials: AccessCredentials,
        onMessage: ResultCallback,
        onFinished: FinishCallback?,
        onError: ErrorCallback?
    ) {
        @Suppress("SynchronizeOnNonFinalField")
        synchronized(coroutineScope) {
            if (stopped)
                Timber.e("EVO: Tried to start an already stopped SMEListener")
            else
                coroutineScope.launch {
                    try {
                        val chatFlow = smeManager.openChat(address, port, accessCredentials)
                        // The catch operator passes flow errors to onError and ends the stream
                        // without rethrowing, so onFinished still runs afterwards. A failure in
                        // openChat itself skips onFinished and reaches the outer catch instead.
                        chatFlow.catch { exception ->
                                Timber.w("EVO: SME Stream threw $exception", exception)
                                onError?.invoke(exception)
                            }
                            .onCompletion {
                                Timber.d("EVO: SME Stream completed")
                                onFinished?.invoke()
                            }
                            .collect { onMessage(it) }
                    } catch (e: Throwable) {
                        onError?.invoke(e)
                    }
                }
        }
    }

    fun stop() {
        @Suppress("SynchronizeOnNonFinalField")
        synchronized(coroutineScope) {
            // A repeated stop only logs this. cancel still runs, and stopped stays true.
            if (stopped)
                Timber.e("EVO: Tried to stop an already stopped SMEListener")
            try {
                coroutineScope.cancel()
            } catch (e: IllegalStateException) {
                Timber.w("EVO: The coroutine scope was already cancelled")
            }
            stopped = true
        }
    }
}
