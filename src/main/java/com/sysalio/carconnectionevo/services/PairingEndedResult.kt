package com.sysalio.carconnectionevo.services

/**
 * Data class of the pairing ended result to encapsulate any errors or exceptions by the end of the operation.
 * @property throwable captures any [Throwable] that occurred during the pairing process.
 */
data class PairingEndedResult(
    val throwable: Throwable?
)
