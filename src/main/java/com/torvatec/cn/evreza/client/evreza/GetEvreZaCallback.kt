/*
 * Turns the platform's key lookup callback into a coroutine result: data is rebuilt as
 * EvreZaData2, failures are wrapped by client.createException, and both go to one continuation.
 */
package com.torvatec.cn.evreza.client.evreza

import com.torvatec.cn.evreza.EvreZaData2
import com.vivo.digitalkey.ccc.api.EvreZaCallback
import com.vivo.digitalkey.ccc.api.EvreZaData
import kotlinx.coroutines.CancellableContinuation

class GetEvreZaCallback(
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<EvreZaData2?>,
) : EvreZaCallback<EvreZaData>() {

    override fun onResult(evreZaData: EvreZaData?) {
        // Null ids become empty strings; a null result skips the mapping and resumes the
        // continuation with null.
        evreZaData?.let { data ->
            EvreZaData2(
                data.evreZaId ?: "",
                data.vehicleId ?: "",
                client.run { data.status.toPairingState() },
                client.run { data.wcc.toWcc() },
                client.run { data.keyType.toKeyType() }
            )
        }.let {
            client.resumeIfActive(continuation, it)
        }
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("getEvreZa", client.listener, error)
        )
    }
}
