/*
 * Returns the platform's list of key ids to a suspended coroutine, or an error wrapped by
 * client.createException.
 */
package com.torvatec.cn.evreza.client.evreza

import com.vivo.digitalkey.ccc.api.EvreZaCallback
import kotlinx.coroutines.CancellableContinuation

class ListEvreZaIdsCallback(
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<List<String>>
) : EvreZaCallback<List<String>>() {

    override fun onResult(ids: List<String>?) {
        // A null list is replaced by an empty one, so callers need no null check.
        client.resumeIfActive(continuation, ids ?: emptyList())
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("listEvreZaIds", client.listener, error)
        )
    }
}
