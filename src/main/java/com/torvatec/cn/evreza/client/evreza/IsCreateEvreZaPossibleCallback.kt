/*
 * Passes the platform's firmware answer for key creation to a suspended coroutine, or an error
 * wrapped by client.createException.
 */
package com.torvatec.cn.evreza.client.evreza

import com.vivo.digitalkey.ccc.api.EvreZaCallback
import kotlinx.coroutines.CancellableContinuation

class IsCreateEvreZaPossibleCallback(
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<Int?>
) : EvreZaCallback<Int>() {

    override fun onResult(evreZaFirmware: Int?) {
        // The value is forwarded as is, so a null reaches the caller unchanged.
        client.resumeIfActive(continuation, evreZaFirmware)
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("isCreateEvreZaPossible", client.listener, error)
        )
    }
}
