/*
 * Carries head-unit pairing data and flattens it into a five-element list in declaration order,
 * which fromList reads back by the same positions.
 */
package com.torvatec.carconnectionevo

data class BridgePairingInformation (
  val headUnitTimeIntervalSince1970: Long,
  val hashedHeadUnitIdString: String,
  val headUnitLifeCycleId: String,
  val cVIN: String,
  val appInstallationId: String
)
{
  fun toList(): List<Any?> {
    return listOf(
      headUnitTimeIntervalSince1970,
      hashedHeadUnitIdString,
      headUnitLifeCycleId,
      cVIN,
      appInstallationId,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgePairingInformation {
      // The first entry may be an Int or a Long, so 42 becomes 42L; null or any other type makes
      // the cast throw.
      val headUnitTimeIntervalSince1970 = list[0].let { if (it is Int) it.toLong() else it as Long }
      val hashedHeadUnitIdString = list[1] as String
      val headUnitLifeCycleId = list[2] as String
      val cVIN = list[3] as String
      val appInstallationId = list[4] as String
      return BridgePairingInformation(headUnitTimeIntervalSince1970, hashedHeadUnitIdString, headUnitLifeCycleId, cVIN, appInstallationId)
    }
  }
}
