package app.device

/**
 * Phones whose keys live in Google Wallet: remote keyless entry comes with the digital car key
 * framework, so no wallet version is checked.
 */
internal class GoogleManufacturer : ManufacturerStrategy {
    override fun isRkeSupported() = true

    override fun isWalletSupported() = true
}
