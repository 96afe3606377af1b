/*
 * Returns the platform's device support answer to a suspended coroutine, wrapping failures with
 * client.createException.
 */
package com.torvatec.cn.evreza.client.evreza

import com.vivo.digitalkey.ccc.api.EvreZaCallback
import kotlinx.coroutines.CancellableContinuation

class IsSupportByDeviceCallback(
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<Boolean>
) : EvreZaCallback<Boolean>() {

    override fun onResult(isSupported: Boolean?) {
        // A null answer counts as unsupported, so the caller gets a non-null Boolean.
        client.resumeIfActive(continuation, isSupported ?: false)
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("isSupportByDevice", client.listener, error)
        )
    }
}
