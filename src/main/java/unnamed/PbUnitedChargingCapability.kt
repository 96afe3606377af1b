/*
 * Pairs a capability type with whether it is enabled, both required, as a two-element list.
 */
package unnamed

/** Pigeon class for PbUnitedChargingCapability */
data class PbUnitedChargingCapability (
  val type: PbUnitedChargingCapabilityType,
  val isEnabled: Boolean

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbUnitedChargingCapability {

      // A null in either slot fails the non-null cast.
      val type = pigeonVar_list[0] as PbUnitedChargingCapabilityType
      val isEnabled = pigeonVar_list[1] as Boolean
      return PbUnitedChargingCapability(type, isEnabled)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      type,
      isEnabled,
    )
  }
}
