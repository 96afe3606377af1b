/*
 * Turns raw range readings into display pieces. buildRangeMap filters fuel and energy values by
 * their show flags and drops negatives. It produces a map keyed fuelLiters, fuelPercent,
 * fuelRange, electricPercent and electricRange, and the format methods read those keys back as
 * Long?. A missing value becomes the placeholder "- -". Distances go through
 * UnitConverter.formatDistance and volumes through formatVolume, while units and text patterns
 * come from StringManager. Results are either a BridaZaMileageData or a small map keyed
 * remainingMileage plus a fuel or electric text.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.state.ChargeState
import app.state.ElectricChargingState
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import localization.StringManager
import bridaza.BridaZaMileageData

class RemainingMileageDataProviderImpl(
    private val stringManager: StringManager,
    private val unitConversionProvider: UnitConverter
) : RemainingMileageDataProvider {
    /**
     * A null state or any status other than the two listed gives false. WaitingForCharging counts
     * as active only when isTargetSocReached is true.
     */
    override fun isChargingActive(
        state: ElectricChargingState?, isTargetSocReached: Boolean
    ): Boolean {
        return when (state?.chargingStatus) {
            ChargeState.Charging.INSTANCE -> true
            ChargeState.WaitingForCharging.INSTANCE -> isTargetSocReached
            else -> false
        }
    }

    /**
     * The "~" prefix appears only when isApproximate is set. currentProgress is the raw percent
     * narrowed to Int, and targetProgress passes chargingLevel through unchanged. Example:
     * electricPercent 80 and electricRange 250, metric, gives remainingVolume "80" and
     * remainingMileage formatDistance("250", true).
     */
    override fun formatElectricRange(
        isApproximate: Boolean,
        isMetric: Boolean,
        chargingLevel: Int?,
        map: Map<String, Any?>
    ): BridaZaMileageData {
        // The numbers stay unformatted here. Only the range goes through formatDistance.
        val electricityLevel = map["electricPercent"] as Long?
        val range = map["electricRange"] as Long?
        val targetMileage = range?.toString() ?: "- -"
        // The "- -" placeholder is also what formatDistance receives when the range is missing.
        val percentage = electricityLevel?.toString() ?: "- -"
        val electricPercentage = stringManager.getString(ResourceIds.percent)
        val formattedText = unitConversionProvider.formatDistance(targetMileage, isMetric)
        // The same isMetric flag picks this unit and is passed to formatDistance, so the number
        // and its unit follow one setting.
        val electricUnit = stringManager.getString(
            if (isMetric) ResourceIds.kilometre else ResourceIds.mile
        )
        return BridaZaMileageData(
            wavyLine = if (isApproximate) "~" else null,
            remainingVolume = percentage,
            remainingVolumeUnit = electricPercentage,
            backslash = "/",
            remainingMileage = formattedText,
            remainingMileageUnit = electricUnit,
            currentProgress = electricityLevel?.toInt(),
            targetProgress = chargingLevel
        )
    }

    /**
     * While charging, battery percent and electric range are shown. Otherwise a single total range
     * and no battery fields. Both always carry "~".
     */
    override fun formatRange(
        isCharging: Boolean,
        isMetric: Boolean,
        chargingLevel: Int?,
        map: Map<String, Any?>
    ): BridaZaMileageData {
        // The `as Long?` casts throw if a map value is present but not a Long, so the map should
        // come from buildRangeMap.
        val range = map["electricRange"] as Long?
        val fuelRange = map["fuelRange"] as Long?
        val electricUnit = stringManager.getString(
            if (isMetric) ResourceIds.kilometre else ResourceIds.mile
        )
        // This branch builds the same fields as formatElectricRange, except that "~" is always
        // set.
        if (isCharging) {
            val electricityLevel = map["electricPercent"] as Long?
            val percentage = electricityLevel?.toString() ?: "- -"
            val targetMileage = range?.toString() ?: "- -"
            val electricPercentage = stringManager.getString(ResourceIds.percent)
            val result = unitConversionProvider.formatDistance(targetMileage, isMetric)
            return BridaZaMileageData(
                wavyLine = "~",
                remainingVolume = percentage,
                remainingVolumeUnit = electricPercentage,
                backslash = "/",
                remainingMileage = result,
                remainingMileageUnit = electricUnit,
                currentProgress = electricityLevel?.toInt(),
                targetProgress = chargingLevel
            )
        } else {
            // Example: electric 40 and fuel 300 give "340". If one side is null the other is used
            // alone, and if both are null the result is "- -".
            val targetMileage = when {
                range != null && fuelRange != null -> (range + fuelRange).toString()
                range != null -> range.toString()
                fuelRange != null -> fuelRange.toString()
                else -> "- -"
            }
            val formattedText = unitConversionProvider.formatDistance(targetMileage, isMetric)
            // All battery-related fields are null, so only the summed range and its unit are
            // filled.
            return BridaZaMileageData(
                wavyLine = "~",
                remainingMileage = formattedText,
                remainingMileageUnit = electricUnit,
                remainingVolume = null,
                remainingVolumeUnit = null,
                backslash = null,
                currentProgress = null,
                targetProgress = null
            )
        }
    }

    /**
     * A value is kept only when its show flag is set and it is at least 0, otherwise its key maps
     * to null. All five keys are always present in the result.
     */
    override fun buildRangeMap(
        showFuelConsumption: Boolean,
        showRemainingFuel: Boolean,
        showRemainingFuelMileage: Boolean,
        showEnergyConsumption: Boolean,
        showEnergyMileage: Boolean,
        fuelConsumption: Long?,
        remainingFuel: Long?,
        remainingFuelMileage: Long?,
        energyMileage: Long?,
        energyConsumption: Long?
    ): Map<String, Any?> {
        val fuel = fuelConsumption?.takeIf { showFuelConsumption && it >= 0 }
        val fuelValue = remainingFuel?.takeIf { showRemainingFuel && it >= 0 }
        val fuelMileage = remainingFuelMileage?.takeIf { showRemainingFuelMileage && it >= 0 }
        val energy = energyConsumption?.takeIf { showEnergyConsumption && it >= 0 }
        // the electric range is only kept together with a valid electric percent
        val energyMileageResult = energyMileage?.takeIf {
            // energy is non-null only after passing its own flag and sign check. Example:
            // energyMileage 200 with energyConsumption -1 gives electricRange null.
            showEnergyMileage && energy != null && it >= 0
        }
        // The mapping is fuelConsumption to fuelLiters, remainingFuel to fuelPercent,
        // remainingFuelMileage to fuelRange, energyConsumption to electricPercent and
        // energyMileage to electricRange.
        return mapOf(
            "fuelLiters" to fuel,
            "fuelPercent" to fuelValue,
            "fuelRange" to fuelMileage,
            "electricPercent" to energy,
            "electricRange" to energyMileageResult
        )
    }

    /**
     * isMetric picks km or miles for the range, and useLiters picks liters or gallons. With
     * isAtm1Unit, liters are shown even when a percent exists. Otherwise percent wins over liters.
     */
    override fun formatFuelRange(
        useLiters: Boolean,
        isAtm1Unit: Boolean,
        isMetric: Boolean,
        map: Map<String, Any?>
    ): BridaZaMileageData {
        val liters = map["fuelLiters"] as Long?
        val percent = map["fuelPercent"] as Long?
        val mileage = map["fuelRange"] as Long?
        val litersValue = liters?.toString() ?: "- -"
        // Starts as the percent text and is replaced by formatted volume text in the branches that
        // show liters.
        var percentageVisibility = percent?.toString() ?: "- -"
        val mileageValue = mileage?.toString() ?: "- -"
        val formattedText = unitConversionProvider.formatDistance(mileageValue, isMetric)
        val fuelUnit = stringManager.getString(
            if (isMetric) ResourceIds.kilometre else ResourceIds.mile
        )

        // Both vals are declared without a value, so every branch below must assign each exactly
        // once.
        val isApproximate: Boolean
        val percentageUnit: String
        // In this branch the percent text is discarded for display, though currentProgress below
        // still carries the percent.
        if (isAtm1Unit) {
            percentageVisibility = unitConversionProvider.formatVolume(litersValue, useLiters)
            percentageUnit = stringManager.getString(if (useLiters) ResourceIds.liter else ResourceIds.gallons)
            isApproximate = true
        } else {
            when {
                percent != null -> {
                    percentageUnit = stringManager.getString(ResourceIds.percent)
                    isApproximate = false
                }

                // Reached only when the percent is null. Example: liters 20 with useLiters gives
                // formatVolume("20", true), the liter unit and "~".
                liters != null -> {
                    percentageVisibility = unitConversionProvider.formatVolume(litersValue, useLiters)
                    percentageUnit =
                        stringManager.getString(if (useLiters) ResourceIds.liter else ResourceIds.gallons)
                    isApproximate = true
                }

                else -> {
                    // With neither value present, the display is "- -" with the percent unit and
                    // no "~".
                    percentageUnit = stringManager.getString(ResourceIds.percent)
                    isApproximate = false
                }
            }
        }
        // backslash is always "/" and targetProgress is always null for fuel.
        return BridaZaMileageData(
            wavyLine = if (isApproximate) "~" else null,
            remainingVolume = percentageVisibility,
            remainingVolumeUnit = percentageUnit,
            backslash = "/",
            remainingMileage = formattedText,
            remainingMileageUnit = fuelUnit,
            currentProgress = percent?.toInt(),
            targetProgress = null
        )
    }

    /**
     * A null isAtm1Unit is treated like false. Only true forces the liters text, and otherwise
     * the percent is preferred over liters.
     */
    override fun formatRemainingFuelMileage(
        isAtm1Unit: Boolean?,
        useLiters: Boolean,
        map: Map<String, Any?>
    ): Map<String, Any?> {
        // remainingMileage is the raw fuel range text without formatDistance, and the same key is
        // used in every branch.
        val fuelLiters = map["fuelLiters"] as Long?
        val fuelPercent = map["fuelPercent"] as Long?
        val fuelRange = map["fuelRange"] as Long?
        val remainingMileage = fuelRange?.toString() ?: "- -"
        val formattedFuelLiters = fuelLiters?.toString() ?: "- -"
        val formattedFuelPercent = fuelPercent?.toString() ?: "- -"
        val remainingDistanceFuel: String
        if (isAtm1Unit == true) {
            // The atm1 pattern receives two arguments: the formatted volume and the plural liters
            // or gallons resource.
            remainingDistanceFuel = String.format(
                stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_atm1),
                unitConversionProvider.formatVolume(formattedFuelLiters, useLiters),
                stringManager.getString(if (useLiters) ResourceIds.liters else ResourceIds.gallons)
            )
        } else {
            when {
                // Returns early, but the map has the same two keys as the final return.
                fuelPercent != null -> {
                    remainingDistanceFuel = String.format(
                        stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_nonatm1),
                        formattedFuelPercent
                    )
                    return mapOf(
                        "remainingMileage" to remainingMileage,
                        "remainingDistanceFuel" to remainingDistanceFuel
                    )
                }

                // Liters text is used only when the percent is null.
                fuelLiters != null -> {
                    remainingDistanceFuel = String.format(
                        stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_atm1),
                        unitConversionProvider.formatVolume(formattedFuelLiters, useLiters),
                        stringManager.getString(if (useLiters) ResourceIds.liters else ResourceIds.gallons)
                    )
                }

                else -> {
                    // With both values missing, the percent pattern receives "- -".
                    remainingDistanceFuel = String.format(
                        stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_nonatm1),
                        formattedFuelPercent
                    )
                }
            }
        }
        return mapOf(
            "remainingMileage" to remainingMileage,
            "remainingDistanceFuel" to remainingDistanceFuel
        )
    }

    /**
     * The electric percent reuses the non-atmospheric fuel format. Only isCharging == true adds
     * the "~" prefix.
     */
    override fun formatElectricMileage(
        isCharging: Boolean?, isChargerConnected: Boolean, map: Map<String, Any?>
    ): Map<String, Any?> {
        // Same key scheme as the fuel method: remainingMileage is the raw electric range, and the
        // percent text is filled into the non-atm1 pattern.
        val soc = map["electricPercent"] as Long?
        val range = map["electricRange"] as Long?
        val remainingMileage = range?.toString() ?: "- -"
        val remainingElectricPercent = soc?.toString() ?: "- -"
        val socCategory = String.format(
            stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_nonatm1),
            remainingElectricPercent
        )

        // A null isCharging is treated like false, so no prefix is added.
        val finalSocCategory = if (isCharging == true) "~$socCategory" else socCategory

        return mapOf(
            "remainingMileage" to remainingMileage,
            "remainingElectricPercent" to finalSocCategory
        )
    }

    /**
     * Unlike formatRange, when not charging only the fuel range is shown, with no "~".
     */
    override fun formatElectricOrFuelRange(
        isCharging: Boolean,
        isMetric: Boolean,
        chargingLevel: Int?,
        map: Map<String, Any?>
    ): BridaZaMileageData {
        // The unit string is shared by both branches and follows isMetric.
        val range = map["electricRange"] as Long?
        val unit = stringManager.getString(if (isMetric) ResourceIds.kilometre else ResourceIds.mile)

        if (isCharging) {
            val batteryLevel = map["electricPercent"] as Long?
            val soc = batteryLevel?.toString() ?: "- -"
            val rangeValue = range?.toString() ?: "- -"
            val percentageUnit = stringManager.getString(ResourceIds.percent)
            val formattedRange = unitConversionProvider.formatDistance(rangeValue, isMetric)

            return BridaZaMileageData(
                wavyLine = "~",
                remainingVolume = soc,
                remainingVolumeUnit = percentageUnit,
                backslash = "/",
                remainingMileage = formattedRange,
                remainingMileageUnit = unit,
                currentProgress = batteryLevel?.toInt(),
                targetProgress = chargingLevel
            )
        } else {
            // The electric range is ignored in this branch, and only fuelRange is formatted.
            val fuelRange = map["fuelRange"] as Long?
            val fuelRangeValue = fuelRange?.toString() ?: "- -"
            val formattedFuelRange = unitConversionProvider.formatDistance(fuelRangeValue, isMetric)

            return BridaZaMileageData(
                wavyLine = null,
                remainingVolume = null,
                remainingVolumeUnit = null,
                backslash = null,
                remainingMileage = formattedFuelRange,
                remainingMileageUnit = unit,
                currentProgress = null,
                targetProgress = null
            )
        }
    }

    /**
     * isMetric selects both the format resource and the metric flag for formatDistance. The
     * electric format receives the percent, "/" and the formatted range, in that order.
     */
    override fun formatHybridRemaining(
        isCharging: Boolean?,
        isChargerConnected: Boolean,
        isRangeExtender: Boolean,
        isMetric: Boolean,
        useLiters: Boolean,
        map: Map<String, Any?>
    ): Map<String, Any?> {
        // Example: metric, percent 60 and range 45 fill the hybrid electric pattern with "60", "/"
        // and formatDistance("45", true). Charging then prefixes "~".
        val electricPercentage = map["electricPercent"] as Long?
        val electricRange = map["electricRange"] as Long?
        val remainingMileage = electricRange?.toString() ?: "- -"
        val percentageLevel = electricPercentage?.toString() ?: "- -"
        val format = if (isMetric) {
            stringManager.getString(ResourceIds.remaining_mileage_hybrid_electric)
        } else {
            stringManager.getString(ResourceIds.remaining_mileage_hybrid_electric_mi)
        }
        val unit = "/"
        val value = unitConversionProvider.formatDistance(remainingMileage, isMetric)
        var remainingElectricPercent = String.format(format, percentageLevel, unit, value)
        if (isCharging == true) {
            remainingElectricPercent = "~$remainingElectricPercent"
        }
        // The returned remainingMileage always comes from the helper: the summed range when
        // isRangeExtender is set, otherwise the fuel range alone.
        return if (isRangeExtender) {
            // fuelRangeMileage sums electric and fuel for remainingMileage and formats the fuel
            // range alone for remainingDistanceFuel.
            val fuelRangeMap = fuelRangeMileage(electricRange, isMetric, map)
            mapOf(
                "remainingElectricPercent" to remainingElectricPercent,
                "remainingDistanceFuel" to fuelRangeMap["remainingDistanceFuel"],
                "remainingMileage" to fuelRangeMap["remainingMileage"]
            )
        } else {
            // electricRange is passed so the helper can subtract it from the fuel range.
            val fuelLitersMap = fuelLitersMileage(
                electricRange, useLiters, isMetric, map
            )
            mapOf(
                "remainingElectricPercent" to remainingElectricPercent,
                "remainingDistanceFuel" to fuelLitersMap["remainingDistanceFuel"],
                "remainingMileage" to fuelLitersMap["remainingMileage"]
            )
        }
    }

    /**
     * remainingDistanceFuel is the fuel range alone. remainingMileage adds the electric range
     * without formatDistance, e.g. 40 + 300 gives "340".
     */
    fun fuelRangeMileage(
        range: Long?, isMetric: Boolean, mileageData: Map<String, Any?>
    ): Map<String, Any?> {
        // The range parameter is the electric range supplied by formatHybridRemaining.
        val fuelRange = mileageData["fuelRange"] as Long?
        val fuelRangeValue = fuelRange?.toString() ?: "- -"
        val formattedText = unitConversionProvider.formatDistance(fuelRangeValue, isMetric)
        val remainingMileage = when {
            range != null && fuelRange != null -> (range + fuelRange).toString()
            range != null -> range.toString()
            fuelRange != null -> fuelRange.toString()
            else -> "- -"
        }
        return mapOf(
            "remainingMileage" to remainingMileage,
            "remainingDistanceFuel" to formattedText
        )
    }

    /**
     * remainingMileage is the fuel range alone, unformatted. remainingDistanceFuel fills the
     * hybrid fuel pattern with four values: amount, unit, "/" and the fuel range minus the
     * electric range.
     */
    fun fuelLitersMileage(
        electricRange: Long?,
        useLiters: Boolean,
        isMetric: Boolean,
        map: Map<String, Any?>
    ): Map<String, Any?> {
        val fuelRange = map["fuelRange"] as Long?
        val remainingMileage = fuelRange?.toString() ?: "- -"
        val fuelPercent = map["fuelPercent"] as Long?
        val fuelLiters = map["fuelLiters"] as Long?
        // a value derived from liters is only approximate
        val (value, isFromLiters) = when {
            // The percent is preferred, and liters are used only when the percent is null.
            // isFromLiters records which source was taken.
            fuelPercent != null -> fuelPercent.toString() to false
            fuelLiters != null -> unitConversionProvider.formatVolume(fuelLiters.toString(), useLiters) to true

            else -> "- -" to false
        }

        // Captures fuelRange and isMetric from the enclosing scope. Example: fuel 300 minus
        // electric 40 gives formatDistance("260"). Electric 350 gives the literal "0" without
        // formatDistance.
        fun calculateRemainingDistanceFuel(electricRange: Long?): String {
            return when {
                fuelRange == null -> "- -"
                electricRange == null -> unitConversionProvider.formatDistance(fuelRange.toString(), isMetric)

                else -> {
                    val result = fuelRange - electricRange
                    if (result < 0) "0" else unitConversionProvider.formatDistance(result.toString(), isMetric)
                }
            }
        }

        var format = if (isMetric) {
            stringManager.getString(ResourceIds.remaining_mileage_hybrid_fuel)
        } else {
            stringManager.getString(ResourceIds.remaining_mileage_hybrid_fuel_mi)
        }
        // The "~" is prepended to the pattern itself, so it appears before all four filled values.
        if (isFromLiters == true) {
            format = "~$format"
        }
        // The percent case uses a literal "%", while the liters case uses the plural liters or
        // gallons resource.
        val percentageUnit =
            if (isFromLiters == false) "%" else stringManager.getString(if (useLiters) ResourceIds.liters else ResourceIds.gallons)
        val slash = "/"
        val remainingDistanceFuel =
            String.format(format, value, percentageUnit, slash, calculateRemainingDistanceFuel(electricRange))

        return mapOf(
            "remainingDistanceFuel" to remainingDistanceFuel,
            "remainingMileage" to remainingMileage
        )
    }
}
