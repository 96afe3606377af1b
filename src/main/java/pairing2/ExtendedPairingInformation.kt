/*
 * Pairs a head unit identifier with a vehicle identification number.
 */
package pairing2

data class ExtendedPairingInformation(
    val headUnitId: String,
    val vin: String,
)
