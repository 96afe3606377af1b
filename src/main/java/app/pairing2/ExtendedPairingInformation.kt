/*
 * Holds a head unit ID together with a VIN, both as non-null strings.
 */
package app.pairing2

data class ExtendedPairingInformation(
    val headUnitId: String,
    val vin: String,
)
