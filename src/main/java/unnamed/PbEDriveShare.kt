/*
 * Optional electric and combustion share percentages, exchanged as a two-element list in which
 * either slot may be null.
 */
package unnamed

/** Pigeon class for PbEDriveShare */
data class PbEDriveShare (
  val totalElectricPercentage: Double? = null,
  val totalCombustionPercentage: Double? = null

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbEDriveShare {

      // Only a Double or null passes this cast.
      val totalElectricPercentage = pigeonVar_list[0] as Double?
      val totalCombustionPercentage = pigeonVar_list[1] as Double?
      return PbEDriveShare(totalElectricPercentage, totalCombustionPercentage)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      totalElectricPercentage,
      totalCombustionPercentage,
    )
  }
}
