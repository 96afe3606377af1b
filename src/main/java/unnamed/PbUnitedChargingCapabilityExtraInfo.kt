/*
 * Four required values for a charging capability, two Boolean flags, a plug type and a service
 * pack, kept in a four-element list in declaration order.
 */
package unnamed

/** Pigeon class for PbUnitedChargingCapabilityExtraInfo */
data class PbUnitedChargingCapabilityExtraInfo (
  val isSp21UnlockDialogExtraCheckNeeded: Boolean,
  val isLowSoc: Boolean,
  val plugType: PbUnitedChargingPlugType,
  val servicePack: PbUnitedChargingServicePack

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbUnitedChargingCapabilityExtraInfo {

      // None of the four fields is nullable, so a null or wrongly typed element at any index makes
      // fromList throw.
      val isSp21UnlockDialogExtraCheckNeeded = pigeonVar_list[0] as Boolean
      val isLowSoc = pigeonVar_list[1] as Boolean
      val plugType = pigeonVar_list[2] as PbUnitedChargingPlugType
      val servicePack = pigeonVar_list[3] as PbUnitedChargingServicePack
      return PbUnitedChargingCapabilityExtraInfo(isSp21UnlockDialogExtraCheckNeeded, isLowSoc, plugType, servicePack)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      isSp21UnlockDialogExtraCheckNeeded,
      isLowSoc,
      plugType,
      servicePack,
    )
  }
}
