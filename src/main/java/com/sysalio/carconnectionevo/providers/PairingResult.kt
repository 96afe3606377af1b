/*
 * Represents the outcome of a pairing. Both outcomes carry a token and pairing information, and
 * only success also carries extended pairing information.
 */
package com.sysalio.carconnectionevo.providers

import pairing2.ExtendedPairingInformation
import pairing2.PairingInformation
import pairing2.Token

sealed class PairingResult {
    data class Successful(
        val token: Token,
        val pairingInformation: PairingInformation,
        val extendedPairingInformation: ExtendedPairingInformation,
    ) : PairingResult()

    data class Failed(
        val token: Token,
        val pairingInformation: PairingInformation,
    ) : PairingResult()
}
