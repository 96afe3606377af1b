/*
 * Completes the client's waiting requestRkeStatus call, resuming its continuation with true on a
 * successful manager reply and with a wrapError exception tagged requestRkeStatus on failure.
 */
package com.torvatec.cn.evreza.client.rke

import dalrivo.EvreZaCallbackAdapter
import kotlinx.coroutines.CancellableContinuation

class RequestRkeStatusCallbackAdapter(
    private val client: OppoRemoteKeylessEntryClient,
    private val continuation: CancellableContinuation<Any?>,
) : EvreZaCallbackAdapter() {

    override fun onResult(result: Any?) {
        handleResult(result as Void?)
    }

    fun handleResult(result: Void?) {
        client.run { continuation.resumeIfActive(true) }
    }

    override fun onFailure(e: Throwable?) {
        client.run { continuation.resumeWithExceptionIfActive(client.wrapError("requestRkeStatus", null, e)) }
    }
}
