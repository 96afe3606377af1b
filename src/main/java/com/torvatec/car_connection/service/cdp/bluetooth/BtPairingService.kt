/*
 * Turns the SDK's callback-based Bluetooth pairing into one suspending call. pairDevice registers
 * a callback with the shared pairing handler, requests pairing, and suspends until the callback
 * maps the SDK outcome to a PairingResult. The callback unregisters itself on its first outcome.
 * Cancellation, including the timeout, also unregisters it.
 */
package com.torvatec.car_connection.service.cdp.bluetooth

import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingCallback
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingError
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandler
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Bonds with a Bluetooth device through the SDK's pairing handler and waits for the outcome.
 */
class BtPairingService(
    private val btPairingHandler: BtPairingHandler,
    private val timeoutMillis: Long = 60_000L
) {

    enum class PairingResult {
        SUCCESS,
        USER_DECLINED,
        PAIRING_FAILED,
        ANDROID_VERSION_INVALID,
        BT_ADAPTER_DISABLED
    }

    /**
     * Starts bonding with the device at macAddress and returns how it ended. A bonding that does
     * not end within the timeout throws a CancellationException.
     */
    suspend fun pairDevice(macAddress: String): PairingResult = withTimeout(timeoutMillis) {
        suspendCancellableCoroutine { cont ->
            val callback = object : BtPairingCallback {
                override fun onStarted() {}

                override fun onSuccess() = finish(PairingResult.SUCCESS)

                override fun onUserDeclined() = finish(PairingResult.USER_DECLINED)

                override fun onError(error: BtPairingError) = finish(
                    when (error) {
                        BtPairingError.BT_ADAPTER_DISABLED -> PairingResult.BT_ADAPTER_DISABLED
                        BtPairingError.ANDROID_VERSION_INVALID -> PairingResult.ANDROID_VERSION_INVALID
                        BtPairingError.PAIRING_FAILED -> PairingResult.PAIRING_FAILED
                    }
                )

                private fun finish(result: PairingResult) {
                    btPairingHandler.unregisterCallback(this)
                    // An outcome that arrives after the first one, or after the timeout cancelled
                    // the coroutine, is dropped, since resuming twice would throw.
                    if (cont.isActive) {
                        cont.resume(result)
                    }
                }
            }
            // The callback is registered before requestPairing, so an outcome reported during that
            // call is not missed.
            btPairingHandler.registerCallback(callback)
            // The timeout cancels this continuation, which unregisters the callback here.
            cont.invokeOnCancellation { btPairingHandler.unregisterCallback(callback) }
            // Request failures become ordinary results rather than exceptions: an invalid argument
            // reports PAIRING_FAILED, and an illegal state reports BT_ADAPTER_DISABLED.
            try {
                btPairingHandler.requestPairing(macAddress)
            } catch (e: IllegalArgumentException) {
                callback.onError(BtPairingError.PAIRING_FAILED)
            } catch (e: IllegalStateException) {
                callback.onError(BtPairingError.BT_ADAPTER_DISABLED)
            }
        }
    }
}
