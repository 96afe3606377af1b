/*
 * Carries a platform signing result back to a suspended coroutine: the result's three fields are
 * logged as hex for the given keyId, then copied into CnEvreZaSignResponse, while failures are
 * wrapped by client.createException under the name sign.
 */
package com.torvatec.cn.evreza.client.evreza

import com.torvatec.cn.evreza.CnEvreZaSignResponse
import com.torvatec.cn.evreza.utils.Loggers
import com.vivo.digitalkey.ccc.api.EvreZaCallback
import com.vivo.digitalkey.ccc.api.EvreZaSignatureResult
import kotlinx.coroutines.CancellableContinuation

class SignCallback(
    private val keyId: String,
    private val client: VivoEvreZaClient,
    private val continuation: CancellableContinuation<CnEvreZaSignResponse>
) : EvreZaCallback<EvreZaSignatureResult>() {

    override fun onResult(signatureResult: EvreZaSignatureResult?) {
        // keyId is used only in these log lines, to tie each callback to its key.
        if (signatureResult != null) {
            Loggers.logger.debug(
                "Vivo digital key sign EvreZaCallback for: {}, oemAppData: {}, signatureResponse: {}, signatureDataFields: {}",
                keyId,
                client.run { signatureResult.oemAppData.toHexString() },
                client.run { signatureResult.signatureResponse.toHexString() },
                client.run { signatureResult.signatureDataFields.toHexString() },
            )
        } else {
            Loggers.logger.debug("Vivo digital key sign EvreZaCallback for: {}, result is null", keyId)
        }
        // The response is built even for a null result, with all three fields null, so callers get
        // an empty response rather than an error.
        client.resumeIfActive(
            continuation, CnEvreZaSignResponse(
                signatureResult?.oemAppData,
                signatureResult?.signatureResponse,
                signatureResult?.signatureDataFields
            )
        )
    }

    override fun onError(error: Throwable?) {
        client.resumeWithExceptionIfActive(
            continuation, client.createException("sign", client.listener, error)
        )
    }
}
