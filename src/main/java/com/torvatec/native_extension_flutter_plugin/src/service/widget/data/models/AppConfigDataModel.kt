/*
 * Immutable bundle of display settings: one brand plus a theme, a distance unit and a volume unit,
 * each from its own type.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import units.DistanceUnit
import units.VehicleThemeType
import units.VolumeUnitType

data class AppConfigDataModel(
    val brandOverride: BrandType,
    val vehicleThemeType: VehicleThemeType,
    val distanceUnitType: DistanceUnit,
    val volumeUnitType: VolumeUnitType
)
