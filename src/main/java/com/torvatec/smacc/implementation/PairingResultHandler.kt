/*
 * Bridges a callback-style pairing flow to a coroutine. awaitPairing stores the suspended
 * continuation in a single slot and runs the start block. The first of cancelPairing,
 * pairingFailed or pairingSucceeded to arrive resumes it with a pairing message and clears the
 * slot. Later result calls find the slot empty and are logged or ignored. Only one pairing can
 * wait at a time, because a new awaitPairing replaces the stored continuation.
 */
package com.torvatec.smacc.implementation

import app.components.LoggerHolder

import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.slf4j.Logger

import kotlin.coroutines.resume

class PairingResultHandler(private val logger: Logger = LoggerHolder.getLogger()) {

    // Continuation of the pairing that is currently waiting for a result, if any.
    private var continuation: CancellableContinuation<EvreZaPairingInfoMessage>? = null
    private fun setContinuation(cont: CancellableContinuation<EvreZaPairingInfoMessage>) {
        continuation = cont
    }

    /**
     * The continuation is stored before block runs, so a result delivered synchronously from
     * inside block still finds it; suspendCancellableCoroutine then returns that value without
     * suspending.
     */
    suspend fun awaitPairing(block: () -> Unit): EvreZaPairingInfoMessage {
        return suspendCancellableCoroutine {
            setContinuation(it)
            block()
        }
    }

    @Synchronized
    fun cancelPairing() {
        // With no waiting pairing this does nothing; otherwise the waiter receives NOT_PAIRED with
        // the user-canceled error.
        continuation?.resume(
            EvreZaPairingInfoMessage(
                pairingState = EvreZaPairingState.NOT_PAIRED,
                pairingError = EvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR
            )
        )
        continuation = null
    }

    @Synchronized
    fun pairingFailed(pairingError: EvreZaPairingError) {
        logger.debug("EvreZa: pairingFailedWithError called with: {} ", pairingError)
        val runningContinuation = continuation
        if (runningContinuation != null) {
            runningContinuation.resume(
                EvreZaPairingInfoMessage(
                    pairingState = EvreZaPairingState.NOT_PAIRED,
                    pairingError = pairingError
                )
            )
        } else {
            logger.debug("EvreZa: No running coroutine, ignoring pairing failed result")
        }
        // Cleared on both branches so a duplicate or late result cannot resume the same
        // continuation a second time, which would throw.
        continuation = null
    }

    @Synchronized
    fun pairingSucceeded(evreZaPairingInfoMessage: EvreZaPairingInfoMessage) {
        logger.debug(
            "EvreZa: pairingSucceededWith called with: {} ",
            evreZaPairingInfoMessage
        )
        val runningContinuation = continuation
        if (runningContinuation != null) {
            logger.debug("EvreZa: Found running coroutine")
            // The message is passed through unchanged, including whatever pairingState it carries.
            runningContinuation.resume(evreZaPairingInfoMessage)

        } else {
            logger.debug("EvreZa: No running coroutine, ignoring pairing result")
        }
        continuation = null
    }
}
