/*
 * Separates a successful pairing, which may carry a server certificate, from a failure that wraps
 * the services package's PairingResult type.
 */
package com.sysalio.carconnectionevo.models.pairing

import com.sysalio.carconnectionevo.services.PairingSuccessfulResult
import com.sysalio.carconnectionevo.services.security.CertificateHolder

sealed class PairingOutcome() {

    data class Successful(
        val pairingSuccessful: PairingSuccessfulResult,
        val serverCertificate: CertificateHolder?
    ) : PairingOutcome()

    data class Failed(
        val pairingFailed: com.sysalio.carconnectionevo.services.PairingResult
    ) : PairingOutcome()
}
