package app.settings

/**
 * Tells whether the vehicle's server certificate is validated before pairing.
 */
interface PairingNotifier {
    fun isServerCertificateValidationActive(): Boolean
}
