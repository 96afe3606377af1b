/*
 * Bundles five app preference values and converts them to and from a five-element list in a fixed
 * order: brand, vehicle theme, distance unit, volume unit, region. fromList rebuilds an instance
 * by index and toList writes the same order back. equals and hashCode compare all five fields, so
 * a round trip yields an equal object.
 */
package unnamed

/** Data structure that bundles the user's app preferences. */
class AppConfig(
    brandOverride: PbBrand,
    val vehicleTheme: PbVehicleTheme,
    val distanceUnit: PbDistanceUnit,
    val volumeUnit: PbVolumeUnit,
    val region: PbRegion
) {
    /**
     * The constructor argument brandOverride is stored here as brand, and every other member reads
     * brand.
     */
    val brand: PbBrand = brandOverride
    companion object {
        /**
         * Index 0 is passed by position into brandOverride. A slot of the wrong type throws
         * ClassCastException.
         */
        fun fromList(pigeonVar_list: List<Any?>): AppConfig {
            val brand = pigeonVar_list[0] as PbBrand
            val vehicleTheme = pigeonVar_list[1] as PbVehicleTheme
            val distanceUnit = pigeonVar_list[2] as PbDistanceUnit
            val volumeUnit = pigeonVar_list[3] as PbVolumeUnit
            val region = pigeonVar_list[4] as PbRegion

            return AppConfig(brand, vehicleTheme, distanceUnit, volumeUnit, region)
        }
    }


    fun toList(): List<Any?> = listOf(
        brand,
        vehicleTheme,
        distanceUnit,
        volumeUnit,
        region
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is AppConfig) return false
        if (brand != other.brand) return false
        if (vehicleTheme != other.vehicleTheme) return false
        if (distanceUnit != other.distanceUnit) return false
        if (volumeUnit != other.volumeUnit) return false
        if (region != other.region) return false
        return true
    }


    override fun hashCode(): Int {
        var result = brand.hashCode()
        result = 31 * result + vehicleTheme.hashCode()
        result = 31 * result + distanceUnit.hashCode()
        result = 31 * result + volumeUnit.hashCode()
        result = 31 * result + region.hashCode()
        return result
    }


    override fun toString(): String =
        "PbAppConfig(brandOverride=$brand, vehicleTheme=$vehicleTheme, distanceUnit=$distanceUnit, volumeUnit=$volumeUnit, region=$region)"
}
