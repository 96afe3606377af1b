/*
 * Holds seven nullable Long theme color values, filled by toVehicleTheme.
 */
package units

data class VehicleThemeType(
    val accent: Long?,
    val accentInverse: Long?,
    val persistentAccent: Long?,
    val persistentInverseAccent: Long?,
    val gradientColor: Long?,
    val innerCircle: Long?,
    val outerCircle: Long?,
)
