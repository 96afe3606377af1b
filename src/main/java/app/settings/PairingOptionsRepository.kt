package app.settings

/**
 * Tells whether the vehicle's server certificate is validated before pairing.
 */
interface PairingOptionsRepository {
    fun isServerCertificateValidationActive(): Boolean
}
