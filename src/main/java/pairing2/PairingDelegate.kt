package pairing2

/**
 * Receives the pairing events of the car connection library: it is asked for a token when a
 * pairing starts and told how the pairing ended.
 */
interface PairingDelegate {
    fun pairingDidSucceed(
        pairingInformation: PairingInformation,
        extendedPairingInformation: ExtendedPairingInformation,
        token: Token,
    )

    /**
     * Returns the token for the vehicle described by [pairingInformation], or null if there is none.
     */
    suspend fun pairingStartRequiresToken(pairingInformation: PairingInformation): Token?

    fun pairingDidFailDueTo(
        token: Token,
        pairingInformation: PairingInformation,
    )
}
