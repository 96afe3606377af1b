/*
 * Feeds the platform's wireless capability codes back to a suspended coroutine, converting each
 * code with the client and wrapping failures through client.createException.
 */
package com.torvatec.cn.evreza.client.evreza

import com.torvatec.cn.evreza.WirelessCapability
import com.vivo.digitalkey.ccc.api.EvreZaCallback
import kotlinx.coroutines.CancellableContinuation

class GetWirelessCapabilitiesCallback(
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<List<WirelessCapability>>
) : EvreZaCallback<List<Int>>() {

    override fun onResult(wirelessCapabilities: List<Int>?) {
        // A null list becomes empty, so a successful call always yields a list, and map keeps the
        // order of the codes.
        val result = (wirelessCapabilities ?: emptyList()).map {
            client.run { it.toWirelessCapability() }
        }
        client.resumeIfActive(continuation, result)
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("getWirelessCapabilities", client.listener, error)
        )
    }
}
