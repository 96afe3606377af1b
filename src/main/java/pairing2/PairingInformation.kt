/*
 * Groups head-unit time and identifiers with cVIN and an app installation identifier.
 */
package pairing2

data class PairingInformation(
    val headUnitTimeIntervalSince1970: Long,
    val hashedHeadUnitIdString: String,
    val headUnitLifeCycleId: String,
    val cVIN: String,
    val appInstallationId: String,
)
