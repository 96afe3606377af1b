/*
 * Carries a head unit time interval as a Long, along with the hashed head unit ID, life cycle ID,
 * cVIN and installation ID strings.
 */
package app.pairing2

data class PairingInformation(
    val headUnitTimeIntervalSince1970: Long,
    val hashedHeadUnitIdString: String,
    val headUnitLifeCycleId: String,
    val cVIN: String,
    val appInstallationId: String,
)
