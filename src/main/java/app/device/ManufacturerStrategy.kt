package app.device

/**
 * What a phone maker's wallet allows for remote keyless entry.
 */
interface ManufacturerStrategy {
    fun isRkeSupported(): Boolean

    fun isWalletSupported(): Boolean
}
