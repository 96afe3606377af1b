/*
 * Gathers a vehicle's state, from mileage and doors to charging, climate, tires and messages, into
 * one value that passes through a list. fromList reads 21 slots by fixed index and toList emits
 * them in the same order, so both must change together when a field is added, moved or removed.
 * Required fields are cast to non-null types and optional ones to nullable types, so a null in a
 * required slot throws. equals and hashCode both walk all 21 fields in declaration order.
 */
package unnamed

/** Vehicle state containing all vehicle information. */
data class PbVehicleState (
  val lastFetched: String,
  val lastUpdatedAt: String,
  val range: PbDistance,
  val currentMileage: PbDistance,
  val doorsState: PbDoorsState,
  val windowsState: PbWindowsState,
  val roofState: PbVehicleRoofState,
  val lscAndPrivacyState: PbLscAndPrivacyState,
  val numberOfRecallMessages: Long?,
  val isRsuAvailable: Boolean,
  val isResSupported: Boolean? = null,
  val isResEnabled: Boolean? = null,
  val isLeftSteering: Boolean? = null,
  val combustionFuelLevel: PbCombustionFuelLevel? = null,
  val electricChargingState: PbElectricChargingState? = null,
  val climateControlState: PbClimateControlState,
  val securityOverviewModeState: SecurityOverviewModeState,
  val checkControlMessages: List<Any?>,
  val requiredServices: List<Any?>? = null,
  val tireState: PbVehicleTires? = null,
  val vehicleDemands: PbVehicleDemands? = null
)
{

  companion object {
    /**
     * UNCHECKED_CAST is suppressed because the casts to List<Any?> only check that a slot is a
     * List. Its elements are not checked by this method.
     */
    @Suppress("LocalVariableName", "UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): PbVehicleState {
      // A list with fewer than 21 entries throws IndexOutOfBoundsException at the first missing
      // index.
      val lastFetched = pigeonVar_list[0] as String
      val lastUpdatedAt = pigeonVar_list[1] as String
      val range = pigeonVar_list[2] as PbDistance
      val currentMileage = pigeonVar_list[3] as PbDistance
      val doorsState = pigeonVar_list[4] as PbDoorsState
      val windowsState = pigeonVar_list[5] as PbWindowsState
      val roofState = pigeonVar_list[6] as PbVehicleRoofState
      val lscAndPrivacyState = pigeonVar_list[7] as PbLscAndPrivacyState
      // Slot 8 may be null, but slot 9 is required, so a null there makes its cast throw.
      val numberOfRecallMessages = pigeonVar_list[8] as Long?
      val isRsuAvailable = pigeonVar_list[9] as Boolean
      // Slots 10 to 14 may be null. fromList passes every argument explicitly, so the
      // constructor's null defaults are never used on this path.
      val isResSupported = pigeonVar_list[10] as Boolean?
      val isResEnabled = pigeonVar_list[11] as Boolean?
      val isLeftSteering = pigeonVar_list[12] as Boolean?
      val combustionFuelLevel = pigeonVar_list[13] as PbCombustionFuelLevel?
      val electricChargingState = pigeonVar_list[14] as PbElectricChargingState?
      val climateControlState = pigeonVar_list[15] as PbClimateControlState
      val securityOverviewModeState = pigeonVar_list[16] as SecurityOverviewModeState
      val checkControlMessages = pigeonVar_list[17] as List<Any?>
      // requiredServices may be null, and null differs from an empty list in equals, so the choice
      // between them survives a round trip.
      val requiredServices = pigeonVar_list[18] as List<Any?>?
      val tireState = pigeonVar_list[19] as PbVehicleTires?
      val vehicleDemands = pigeonVar_list[20] as PbVehicleDemands?
      return PbVehicleState(lastFetched, lastUpdatedAt, range, currentMileage, doorsState, windowsState, roofState, lscAndPrivacyState, numberOfRecallMessages, isRsuAvailable, isResSupported, isResEnabled, isLeftSteering, combustionFuelLevel, electricChargingState, climateControlState, securityOverviewModeState, checkControlMessages, requiredServices, tireState, vehicleDemands)
    }
  }
  /**
   * fromList reads against this order. Swapping two entries of the same type, such as the Strings
   * at 0 and 1, passes the casts and quietly swaps their values.
   */
  fun toList(): List<Any?> {
    return listOf(
      lastFetched,
      lastUpdatedAt,
      range,
      currentMileage,
      doorsState,
      windowsState,
      roofState,
      lscAndPrivacyState,
      numberOfRecallMessages,
      isRsuAvailable,
      isResSupported,
      isResEnabled,
      isLeftSteering,
      combustionFuelLevel,
      electricChargingState,
      climateControlState,
      securityOverviewModeState,
      checkControlMessages,
      requiredServices,
      tireState,
      vehicleDemands,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is PbVehicleState) {
      return false
    }
    // The first field that differs returns false. A nullable field matches only when both sides
    // are null or both values are equal.
    if (lastFetched != other.lastFetched) {
      return false
    }
    if (lastUpdatedAt != other.lastUpdatedAt) {
      return false
    }
    if (range != other.range) {
      return false
    }
    if (currentMileage != other.currentMileage) {
      return false
    }
    if (doorsState != other.doorsState) {
      return false
    }
    if (windowsState != other.windowsState) {
      return false
    }
    if (roofState != other.roofState) {
      return false
    }
    if (lscAndPrivacyState != other.lscAndPrivacyState) {
      return false
    }
    if (numberOfRecallMessages != other.numberOfRecallMessages) {
      return false
    }
    if (isRsuAvailable != other.isRsuAvailable) {
      return false
    }
    if (isResSupported != other.isResSupported) {
      return false
    }
    if (isResEnabled != other.isResEnabled) {
      return false
    }
    if (isLeftSteering != other.isLeftSteering) {
      return false
    }
    if (combustionFuelLevel != other.combustionFuelLevel) {
      return false
    }
    if (electricChargingState != other.electricChargingState) {
      return false
    }
    if (climateControlState != other.climateControlState) {
      return false
    }
    if (securityOverviewModeState != other.securityOverviewModeState) {
      return false
    }
    if (checkControlMessages != other.checkControlMessages) {
      return false
    }
    if (requiredServices != other.requiredServices) {
      return false
    }
    if (tireState != other.tireState) {
      return false
    }
    if (vehicleDemands != other.vehicleDemands) {
      return false
    }
    return true
  }
  override fun hashCode(): Int {
    // Each step multiplies the running value by 31 and adds the next field's hash, and nullable
    // fields add 0 when null. For example, two states that differ only in tireState being absent
    // or present with hash t differ by 31 * t, because only the vehicleDemands step follows.
    var result = lastFetched.hashCode()
    result = 31 * result + lastUpdatedAt.hashCode()
    result = 31 * result + range.hashCode()
    result = 31 * result + currentMileage.hashCode()
    result = 31 * result + doorsState.hashCode()
    result = 31 * result + windowsState.hashCode()
    result = 31 * result + roofState.hashCode()
    result = 31 * result + lscAndPrivacyState.hashCode()
    result = 31 * result + (numberOfRecallMessages?.hashCode() ?: 0)
    result = 31 * result + isRsuAvailable.hashCode()
    result = 31 * result + (isResSupported?.hashCode() ?: 0)
    result = 31 * result + (isResEnabled?.hashCode() ?: 0)
    result = 31 * result + (isLeftSteering?.hashCode() ?: 0)
    result = 31 * result + (combustionFuelLevel?.hashCode() ?: 0)
    result = 31 * result + (electricChargingState?.hashCode() ?: 0)
    result = 31 * result + climateControlState.hashCode()
    result = 31 * result + securityOverviewModeState.hashCode()
    result = 31 * result + checkControlMessages.hashCode()
    result = 31 * result + (requiredServices?.hashCode() ?: 0)
    result = 31 * result + (tireState?.hashCode() ?: 0)
    result = 31 * result + (vehicleDemands?.hashCode() ?: 0)
    return result
  }
}
