/*
 * Holds a tire's ranked issues, optional current and target pressures, a required pressure
 * severity and an optional wear severity. It converts them to and from a five-element list whose
 * index order toList and fromList share.
 */
package unnamed

/**
 * Status of a Tire
 */
data class VehicleTireStatus(
  val rankedIssues: List<PbVehicleTireStatusIssue>,
  /** Current pressure */
  val currentPressure: Long? = null,
  /** Target pressure */
  val targetPressure: Long? = null,
  /** Status of tire pressure */
  val pressureStatus: PbVehicleTireStatusIssueSeverity,
  /** Status of tire wear */
  val wearStatus: PbVehicleTireStatusIssueSeverity? = null,
  ) {
  fun toList(): List<Any?> {
    return listOf(
      rankedIssues,
      currentPressure,
      targetPressure,
      pressureStatus,
      wearStatus,
    )
  }

  override fun toString(): String {
    return "PbVehicleTireStatus(rankedIssues=$rankedIssues, currentPressure=$currentPressure, targetPressure=$targetPressure" +
      ", pressureStatus=$pressureStatus, wearStatus=$wearStatus)"
  }

  companion object {
    /**
     * The cast at index 0 cannot check element types at runtime. A list holding other objects
     * passes here and fails only when one of its elements is used as an issue.
     */
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): VehicleTireStatus {
      val rankedIssues = pigeonVar_list[0] as List<PbVehicleTireStatusIssue>
      // Each pressure must arrive as a Long or null. A boxed Integer fails this cast.
      val currentPressure = pigeonVar_list[1] as Long?
      val targetPressure = pigeonVar_list[2] as Long?
      val pressureStatus = pigeonVar_list[3] as PbVehicleTireStatusIssueSeverity
      // Unlike pressureStatus at index 3, which throws on null, wearStatus may be null.
      val wearStatus = pigeonVar_list[4] as PbVehicleTireStatusIssueSeverity?
      return VehicleTireStatus(rankedIssues, currentPressure, targetPressure, pressureStatus, wearStatus)
    }
  }
}
