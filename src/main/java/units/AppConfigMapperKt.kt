/*
 * Turns an AppConfig into the AppConfigDataModel used by the widget data layer, converting each
 * Pb-prefixed field with its own mapper and assembling the results. The unit converters map values
 * one to one, and the theme converter copies color fields unchanged.
 */
package units

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToBrand
import unnamed.AppConfig
import unnamed.PbDistanceUnit
import unnamed.PbVehicleTheme
import unnamed.PbVolumeUnit

/**
 * brand alone decides the brand; theme and units come from their matching fields.
 */
fun AppConfig.toAppConfigModel(): AppConfigDataModel {
    val theme = vehicleTheme.toVehicleTheme()
    val distanceUnit = distanceUnit.toDistanceUnit()
    val volumeUnit = volumeUnit.toVolumeUnit()
    val brandType = brand.mapToBrand()
    return AppConfigDataModel(
        brandOverride = brandType,
        vehicleThemeType = theme,
        distanceUnitType = distanceUnit,
        volumeUnitType = volumeUnit,
    )
}

/**
 * With no else branch, this when compiles only while it covers every PbVolumeUnit value, so a new
 * unit needs a branch here; the same holds for the distance mapper below.
 */
fun PbVolumeUnit.toVolumeUnit(): VolumeUnitType = when (this) {
    PbVolumeUnit.LITERS -> VolumeUnitType.Liters
    PbVolumeUnit.GALLONS -> VolumeUnitType.Gallons
}

fun PbDistanceUnit.toDistanceUnit(): DistanceUnit = when (this) {
    PbDistanceUnit.KILOMETERS -> DistanceUnit.Kilometers
    PbDistanceUnit.MILES -> DistanceUnit.Miles
}

fun PbVehicleTheme.toVehicleTheme(): VehicleThemeType = VehicleThemeType(
    accent = accent,
    accentInverse = accentInverse,
    persistentAccent = persistentAccent,
    persistentInverseAccent = persistentInverseAccent,
    gradientColor = gradientColor,
    innerCircle = innerCircle,
    outerCircle = outerCircle,
)
