/*
 * Models an extended pairing result in which both outcomes keep the pairing information and the
 * token. Success also holds the service's success result, and failure holds the service-level
 * PairingResult.
 */
package com.sysalio.carconnectionevo.models.pairing

import com.sysalio.carconnectionevo.services.PairingFailedReason
import com.sysalio.carconnectionevo.services.PairingSuccessfulResult
import pairing2.PairingInformation
import pairing2.Token

sealed class PairingResult {
    data class Successful(
        val pairingSuccessful: PairingSuccessfulResult,
        val pairingInformation: PairingInformation,
        val token: Token
    ) : PairingResult()

    data class Failed(
        val pairingFailed: com.sysalio.carconnectionevo.services.PairingResult,
        val pairingInformation: PairingInformation,
        val token: Token
    ) : PairingResult() {
        /**
         * True only for a WithReason failure whose reason is CLIENT_REMOVED. Any other failure
         * type or reason gives false.
         */
        val isClientRemoved: Boolean
            get() = this.pairingFailed.let {
                it is com.sysalio.carconnectionevo.services.PairingResult.WithReason &&
                    it.reason == PairingFailedReason.CLIENT_REMOVED
            }
    }
}
