/*
 * Bundles a list of vehicle reports with an optional error that defaults to null.
 */
package com.torvatec.evreza.rke

data class PgnRkeVehicleReports (
  val vehicleReports: List<PgnRkeVehicleReport?>,
  val rkeError: PgnRkeError? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      vehicleReports,
      rkeError,
    )
  }
  companion object {
    /**
     * A null second element gives reports with no error, but list[1] must still exist.
     */
    fun decode(list: List<Any?>): PgnRkeVehicleReports {
      return PgnRkeVehicleReports(
        vehicleReports = list[0] as List<PgnRkeVehicleReport?>,
        rkeError = list[1] as PgnRkeError?
      )
    }
  }
}
