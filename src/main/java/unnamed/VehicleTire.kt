/*
 * Pairs optional tire details with an optional status and converts them to and from a two-element
 * list in the order details, status.
 */
package unnamed

/**
 * Tire Data from a Vehicle
 */
data class VehicleTire(
  /** Description of Tire */
  val details: VehicleTireDetails? = null,
  /** Status of the Tire */
  val status: VehicleTireStatus? = null,
  ) {
  fun toList(): List<Any?> {
    return listOf(
      details,
      status,
    )
  }

  override fun toString(): String {
    return "PbVehicleTire(details=$details, status=$status)"
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): VehicleTire {
      // Both casts are nullable, so null elements give a tire with that part absent.
      val details = pigeonVar_list[0] as VehicleTireDetails?
      val status = pigeonVar_list[1] as VehicleTireStatus?
      return VehicleTire(details, status)
    }
  }
}
