/*
 * Derives a yes/no pairing answer from the platform's wireless capability codes and returns it, or
 * a wrapped error, to a suspended coroutine.
 */
package com.torvatec.cn.evreza.client.evreza

import com.vivo.digitalkey.ccc.api.EvreZaCallback
import kotlinx.coroutines.CancellableContinuation

class IsUwbPairingPossibleCallback(
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<Boolean>
) : EvreZaCallback<List<Int>>() {

    /**
     * A null list gives false; containsAll ignores order and extra codes, so [1, 2, 3] gives true
     * while [2] gives false.
     */
    override fun onResult(wirelessCapabilities: List<Int>?) {
        // UWB (2) and BLE (1) must both be available
        val result = wirelessCapabilities?.containsAll(
            listOf(2, 1)
        ) ?: false
        client.resumeIfActive(continuation, result)
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("isUwbPairingPossible", client.listener, error)
        )
    }
}
