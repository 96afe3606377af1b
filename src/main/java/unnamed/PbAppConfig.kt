/*
 * Packs five typed settings into a positional list and rebuilds them from one; fromList reads
 * indices 0 to 4 in the order toList writes them.
 */
package unnamed

data class PbAppConfig(
  val brandOverride: PbBrand,
  val vehicleTheme: PbVehicleTheme,
  val distanceUnit: PbDistanceUnit,
  val volumeUnit: PbVolumeUnit,
  val region: PbRegion
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbAppConfig {
      // Each cast is to a non-null type, so a null entry, a wrong type or a short list throws
      // instead of producing a config.
      val brandOverride = pigeonVar_list[0] as PbBrand
      val vehicleTheme = pigeonVar_list[1] as PbVehicleTheme
      val distanceUnit = pigeonVar_list[2] as PbDistanceUnit
      val volumeUnit = pigeonVar_list[3] as PbVolumeUnit
      val region = pigeonVar_list[4] as PbRegion
      return PbAppConfig(brandOverride, vehicleTheme, distanceUnit, volumeUnit, region)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      brandOverride,
      vehicleTheme,
      distanceUnit,
      volumeUnit,
      region,
    )
  }
}
