/*
 * Reports a charging execution's status and capability type, both required, with an optional
 * error, round-tripped through a three-element list.
 */
package unnamed

/** Pigeon class for PbUnitedChargingExecutionResult */
data class PbUnitedChargingExecutionResult (
  val executionStatus: PbUnitedChargingExecutionStatus,
  val capabilityType: PbUnitedChargingCapabilityType,
  val error: PbUnitedChargingErrorType? = null

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbUnitedChargingExecutionResult {

      val executionStatus = pigeonVar_list[0] as PbUnitedChargingExecutionStatus
      val capabilityType = pigeonVar_list[1] as PbUnitedChargingCapabilityType
      // Only the error slot accepts null, and it defaults to null when the object is built
      // directly.
      val error = pigeonVar_list[2] as PbUnitedChargingErrorType?
      return PbUnitedChargingExecutionResult(executionStatus, capabilityType, error)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      executionStatus,
      capabilityType,
      error,
    )
  }
}
