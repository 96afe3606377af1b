/*
 * Turns raw fuel and electric readings into display data for range widgets. buildRangeMap first
 * screens the readings into a map with five fixed keys, and the format methods then read that map
 * back by key. Absent or screened-out values become the placeholder "- -". Distances and volumes
 * go through the injected UnitConverter, and unit words come from StringManager. The
 * BridaZaMileageData methods fill a value and unit, a distance and a progress value, while the
 * map-returning methods fill localized templates for the hybrid and single-energy texts. Each map
 * read casts with as Long?, so a non-Long value under a key throws at runtime.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.display.BridaZaMileageData
import app.model.ChargingStatus
import app.model.ElectricChargingState
import app.strings.StringManager
import com.torvatec.native_extension_flutter_plugin.ResourceIds

class VehicleRangeFormatter(
    private val stringManager: StringManager,
    private val unitConversionProvider: UnitConverter
) : RangeFormatter {

    /**
     * Shows the electric percent and range together, with the "~" prefix only when isApproximate
     * is true. progress is the percent as an Int, and maxLimit passes straight through as
     * progressSpreadAngle. Example: percent 80 and range 240 give value "80" and distance
     * formatDistance("240", isMetric).
     */
    override fun formatElectricRange(isApproximate: Boolean, isMetric: Boolean, maxLimit: Int?, map: Map<String, Any?>): BridaZaMileageData {
        val electricPercent = map["electricPercent"] as Long?
        val electricRange = map["electricRange"] as Long?
        
        val remainingPowerText = electricPercent?.toString() ?: "- -"
        val remainingMileageText = electricRange?.toString() ?: "- -"
        
        val percentUnit = stringManager.getString(ResourceIds.percent)
        val formattedDistance = unitConversionProvider.formatDistance(remainingMileageText, isMetric)
        val distanceUnit = if (isMetric) stringManager.getString(ResourceIds.kilometre) else stringManager.getString(ResourceIds.mile)
        
        return BridaZaMileageData(
            prefix = if (isApproximate) "~" else null,
            value = remainingPowerText,
            unit = percentUnit,
            separator = "/",
            distance = formattedDistance,
            distanceUnit = distanceUnit,
            progress = electricPercent?.toInt(),
            progressSpreadAngle = maxLimit
        )
    }

    /**
     * Electric-dominant input gives the electric view, always prefixed with "~". Otherwise only a
     * combined distance is shown, with no value, unit or progress.
     */
    override fun formatRange(isElectricDominant: Boolean, isMetric: Boolean, maxLimit: Int?, map: Map<String, Any?>): BridaZaMileageData {
        val electricRange = map["electricRange"] as Long?
        val fuelRange = map["fuelRange"] as Long?
        val distanceUnit = if (isMetric) stringManager.getString(ResourceIds.kilometre) else stringManager.getString(ResourceIds.mile)

        if (isElectricDominant) {
            val electricPercent = map["electricPercent"] as Long?
            val remainingPowerText = electricPercent?.toString() ?: "- -"
            val remainingMileageText = electricRange?.toString() ?: "- -"
            
            val percentUnit = stringManager.getString(ResourceIds.percent)
            val formattedDistance = unitConversionProvider.formatDistance(remainingMileageText, isMetric)
            
            return BridaZaMileageData(
                prefix = "~",
                value = remainingPowerText,
                unit = percentUnit,
                separator = "/",
                distance = formattedDistance,
                distanceUnit = distanceUnit,
                progress = electricPercent?.toInt(),
                progressSpreadAngle = maxLimit
            )
        }

        // Adds the two ranges when both exist and otherwise uses whichever one exists. Example:
        // electric 40 and fuel 300 give 340, fuel 300 alone gives 300, and neither gives "- -".
        val totalRangeInt = when {
            electricRange != null && fuelRange != null -> electricRange + fuelRange
            electricRange != null -> electricRange
            fuelRange != null -> fuelRange
            else -> null
        }
        // The placeholder is passed to formatDistance the same way a number would be.
        val totalRange = totalRangeInt?.toString() ?: "- -"
        val formattedDistance = unitConversionProvider.formatDistance(totalRange, isMetric)
        return BridaZaMileageData(
            prefix = "~",
            value = null,
            unit = null,
            separator = null,
            distance = formattedDistance,
            distanceUnit = distanceUnit,
            progress = null,
            progressSpreadAngle = null
        )
    }

    /**
     * A null item or a null status counts as not charging, and WaitingForCharging counts only when
     * includeWaiting is true.
     */
    override fun isChargingActive(item: ElectricChargingState?, includeWaiting: Boolean): Boolean {
        val status = item?.chargingStatus
        return when (status) {
            ChargingStatus.Charging -> true
            ChargingStatus.WaitingForCharging -> includeWaiting
            else -> false
        }
    }

    override fun buildRangeMap(
        showFuelLiters: Boolean,
        showFuelPercent: Boolean,
        showFuelRange: Boolean,
        showElectricPercent: Boolean,
        showElectricRange: Boolean,
        fuelLiters: Long?,
        fuelPercent: Long?,
        fuelKilometers: Long?,
        electricKilometers: Long?,
        electricPercent: Long?
    ): Map<String, Any?> {
        // Each reading is kept only when its show flag is set and the reading is zero or more.
        // Otherwise its key maps to null, which the readers render as "- -". Example: fuelPercent
        // -1 with showFuelPercent true becomes null.
        val fuel = fuelLiters?.takeIf { showFuelLiters && it >= 0 }
        val fuelPercentValue = fuelPercent?.takeIf { showFuelPercent && it >= 0 }
        val fuelRange = fuelKilometers?.takeIf { showFuelRange && it >= 0 }
        val electricPercentValue = electricPercent?.takeIf { showElectricPercent && it >= 0 }
        // The electric range is only kept when an electric percentage is present
        val electricRange = electricPercentValue?.let { electricKilometers?.takeIf { showElectricRange && it >= 0 } }

        // All five keys are present in the map even when their values are null.
        return mapOf(
            "fuelLiters" to fuel,
            "fuelPercent" to fuelPercentValue,
            "fuelRange" to fuelRange,
            "electricPercent" to electricPercentValue,
            "electricRange" to electricRange
        )
    }

    /**
     * Picks the value shown before the distance, in this order: volume when showVolume is set,
     * then percent, then volume when only liters exist, then the percent placeholder. The "~"
     * prefix marks the volume cases. progress always comes from fuelPercent, even when volume is
     * shown.
     */
    override fun formatFuelRange(isLiter: Boolean, showVolume: Boolean, isMetric: Boolean, map: Map<String, Any?>): BridaZaMileageData {
        val fuelLiters = map["fuelLiters"] as Long?
        val fuelPercent = map["fuelPercent"] as Long?
        val fuelRange = map["fuelRange"] as Long?
        val fuelLitersText = fuelLiters?.toString() ?: "- -"
        val fuelPercentText = fuelPercent?.toString() ?: "- -"
        val remainingMileageText = fuelRange?.toString() ?: "- -"
        
        val formattedDistance = unitConversionProvider.formatDistance(remainingMileageText, isMetric)
        val distanceUnit = if (isMetric) stringManager.getString(ResourceIds.kilometre) else stringManager.getString(ResourceIds.mile)
        val isAtmFuel: Boolean
        val valueText: String
        val unitText: String
        if (showVolume) {
            isAtmFuel = true
            valueText = unitConversionProvider.formatVolume(fuelLitersText, isLiter)
            unitText = if (isLiter) stringManager.getString(ResourceIds.liter) else stringManager.getString(ResourceIds.gallons)
        } else if (fuelPercent != null) {
            isAtmFuel = false
            valueText = fuelPercentText
            unitText = stringManager.getString(ResourceIds.percent)
        } else if (fuelLiters != null) {
            // Reached only when showVolume is false and no percent exists. Example: liters 35
            // shows formatVolume("35", isLiter) with prefix "~".
            isAtmFuel = true
            valueText = unitConversionProvider.formatVolume(fuelLitersText, isLiter)
            unitText = if (isLiter) stringManager.getString(ResourceIds.liter) else stringManager.getString(ResourceIds.gallons)
        } else {
            // When neither reading exists, the percent layout is used with the placeholder "- -".
            isAtmFuel = false
            valueText = fuelPercentText
            unitText = stringManager.getString(ResourceIds.percent)
        }

        return BridaZaMileageData(
            prefix = if (isAtmFuel) "~" else null,
            value = valueText,
            unit = unitText,
            separator = "/",
            distance = formattedDistance,
            distanceUnit = distanceUnit,
            progress = fuelPercent?.toInt(),
            progressSpreadAngle = null
        )
    }

    /**
     * remainingMileage is the raw fuel range text and does not go through formatDistance. The fuel
     * text uses the volume template when hasUnlimited is true or only liters exist, and the
     * percent template otherwise. A null hasUnlimited acts like false.
     */
    override fun formatRemainingFuelMileage(hasUnlimited: Boolean?, isLiter: Boolean, map: Map<String, Any?>): Map<String, Any?> {
        val fuelLiters = map["fuelLiters"] as Long?
        val fuelPercent = map["fuelPercent"] as Long?
        val fuelRange = map["fuelRange"] as Long?
        val remainingMileageText = fuelRange?.toString() ?: "- -"
        val remainingPowerText = fuelLiters?.toString() ?: "- -"

        val remainingDistance: String = when {
            // hasUnlimited takes priority even when liters are null, in which case formatVolume
            // receives "- -".
            hasUnlimited == true -> {
                String.format(
                    stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_atm1),
                    unitConversionProvider.formatVolume(remainingPowerText, isLiter),
                    if (isLiter) stringManager.getString(ResourceIds.liters) else stringManager.getString(ResourceIds.gallons)
                )
            }
            fuelPercent != null -> {
                String.format(
                    stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_nonatm1),
                    fuelPercent.toString()
                )
            }
            fuelLiters != null -> {
                String.format(
                    stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_atm1),
                    unitConversionProvider.formatVolume(remainingPowerText, isLiter),
                    if (isLiter) stringManager.getString(ResourceIds.liters) else stringManager.getString(ResourceIds.gallons)
                )
            }
            else -> {
                String.format(
                    stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_nonatm1),
                    "- -"
                )
            }
        }

        return mapOf(
            "remainingMileage" to remainingMileageText,
            "remainingDistanceFuel" to remainingDistance
        )
    }

    /**
     * Fills the percent template with the electric percent and prefixes "~" when hasUnlimited is
     * true. remainingMileage is the raw electric range text. Example: percent 65 with hasUnlimited
     * true gives "~" followed by the template filled with "65".
     */
    override fun formatElectricMileage(hasUnlimited: Boolean?, displayRange: Boolean, map: Map<String, Any?>): Map<String, Any?> {
        val electricPercent = map["electricPercent"] as Long?
        val electricRange = map["electricRange"] as Long?
        val remainingMileageText = electricRange?.toString() ?: "- -"
        val remainingPowerText = electricPercent?.toString() ?: "- -"

        val formatted = String.format(
            stringManager.getString(ResourceIds.remaining_mileage_pure_fuel_nonatm1),
            remainingPowerText
        )
        val remainingDistance = if (hasUnlimited == true) "~$formatted" else formatted

        return mapOf(
            "remainingMileage" to remainingMileageText,
            "remainingElectricPercent" to remainingDistance
        )
    }

    /**
     * Gives the same electric view as formatRange when electric is dominant. Otherwise it shows
     * only the fuel range, with no prefix and without adding the electric range, unlike
     * formatRange.
     */
    override fun formatElectricOrFuelRange(isElectricDominant: Boolean, isMetric: Boolean, maxLimit: Int?, map: Map<String, Any?>): BridaZaMileageData {
        val electricRange = map["electricRange"] as Long?
        val distanceUnit = if (isMetric) stringManager.getString(ResourceIds.kilometre) else stringManager.getString(ResourceIds.mile)

        if (isElectricDominant) {
            val electricPercent = map["electricPercent"] as Long?
            val remainingPowerText = electricPercent?.toString() ?: "- -"
            val remainingMileageText = electricRange?.toString() ?: "- -"
            
            val percentUnit = stringManager.getString(ResourceIds.percent)
            val formattedDistance = unitConversionProvider.formatDistance(remainingMileageText, isMetric)
            
            return BridaZaMileageData(
                prefix = "~",
                value = remainingPowerText,
                unit = percentUnit,
                separator = "/",
                distance = formattedDistance,
                distanceUnit = distanceUnit,
                progress = electricPercent?.toInt(),
                progressSpreadAngle = maxLimit
            )
        }

        val fuelRange = map["fuelRange"] as Long?
        val remainingMileageText = fuelRange?.toString() ?: "- -"
        val formattedDistance = unitConversionProvider.formatDistance(remainingMileageText, isMetric)

        return BridaZaMileageData(
            prefix = null,
            value = null,
            unit = null,
            separator = null,
            distance = formattedDistance,
            distanceUnit = distanceUnit,
            progress = null,
            progressSpreadAngle = null
        )
    }

    /**
     * Builds the electric line and prefixes "~" when isBeyond is true. The fuel line and
     * remainingMileage come from one of two helpers. With isFuelDominant, remainingMileage is the
     * summed electric and fuel range; otherwise it is the fuel range alone.
     */
    override fun formatHybridRemaining(
        isBeyond: Boolean?,
        displayRange: Boolean,
        isFuelDominant: Boolean,
        isMetric: Boolean,
        isLiterFuel: Boolean,
        map: Map<String, Any?>
    ): Map<String, Any?> {
        val electricPercent = map["electricPercent"] as Long?
        val electricRange = map["electricRange"] as Long?
        val remainingMileageText = electricRange?.toString() ?: "- -"
        val remainingPowerText = electricPercent?.toString() ?: "- -"

        // The arguments go in as percent, separator, then formatted distance, and the template
        // chosen by isMetric places them.
        val baseString = String.format(
            if (isMetric) stringManager.getString(ResourceIds.remaining_mileage_hybrid_electric) else stringManager.getString(ResourceIds.remaining_mileage_hybrid_electric_mi),
            remainingPowerText,
            "/",
            unitConversionProvider.formatDistance(remainingMileageText, isMetric)
        )
        val hybridElectricRemaining = if (isBeyond == true) "~$baseString" else baseString

        return if (isFuelDominant) {
            val fuelMap = calculateFuelRangeMileage(electricRange, isMetric, map)
            mapOf(
                "remainingElectricPercent" to hybridElectricRemaining,
                "remainingDistanceFuel" to fuelMap["remainingDistanceFuel"],
                "remainingMileage" to fuelMap["remainingMileage"]
            )
        } else {
            val fuelMap = formatHybridFuelRemaining(electricRange, isLiterFuel, isMetric, map)
            mapOf(
                "remainingElectricPercent" to hybridElectricRemaining,
                "remainingDistanceFuel" to fuelMap["remainingDistanceFuel"],
                "remainingMileage" to fuelMap["remainingMileage"]
            )
        }
    }

    /**
     * remainingDistanceFuel is the formatted fuel range alone, while remainingMileage is the
     * unformatted sum of both ranges. Example: electric 40 and fuel 300 give remainingMileage
     * "340" and remainingDistanceFuel formatDistance("300", isMetric).
     */
    fun calculateFuelRangeMileage(electricRange: Long?, isMetric: Boolean, fuelData: Map<String, Any?>): Map<String, Any?> {
        val fuelRange = fuelData["fuelRange"] as Long?
        val remainingMileageText = fuelRange?.toString() ?: "- -"
        val remainingDistance = unitConversionProvider.formatDistance(remainingMileageText, isMetric)
        
        val totalRangeInt = when {
            electricRange != null && fuelRange != null -> electricRange + fuelRange
            electricRange != null -> electricRange
            fuelRange != null -> fuelRange
            else -> null
        }
        val totalRange = totalRangeInt?.toString() ?: "- -"
        
        return mapOf("remainingMileage" to totalRange, "remainingDistanceFuel" to remainingDistance)
    }

    /**
     * Shows the fuel percent if present, else the fuel volume, else the percent placeholder. A "~"
     * is prepended to the template only in the volume case, and the percent unit is a literal "%".
     * The distance shown is the fuel range minus the electric range.
     */
    fun formatHybridFuelRemaining(electricRange: Long?, isLiterFuel: Boolean, isMetric: Boolean, fuelData: Map<String, Any?>): Map<String, Any?> {
        val fuelRange = fuelData["fuelRange"] as Long?
        val remainingMileageText = fuelRange?.toString() ?: "- -"

        val fuelPercent = fuelData["fuelPercent"] as Long?
        val fuelLiters = fuelData["fuelLiters"] as Long?
        val isPercent: Boolean
        val remainingPowerText: String
        
        if (fuelPercent != null) {
            isPercent = true
            remainingPowerText = fuelPercent.toString()
        } else if (fuelLiters != null) {
            isPercent = false
            remainingPowerText = unitConversionProvider.formatVolume(fuelLiters.toString(), isLiterFuel)
        } else {
            isPercent = true
            remainingPowerText = "- -"
        }

        // A negative remaining fuel distance is shown as zero
        val remainingDistance = if (fuelRange == null) "- -" else if (electricRange == null) {
            unitConversionProvider.formatDistance(fuelRange.toString(), isMetric)
        } else {
            // Example: fuel 300 and electric 40 give formatDistance("260", isMetric), while fuel
            // 30 and electric 40 give "0" without calling formatDistance.
            val diff = fuelRange - electricRange
            if (diff < 0) "0" else unitConversionProvider.formatDistance(diff.toString(), isMetric)
        }

        val hybridFuelRemaining = when {
            isMetric && isPercent -> stringManager.getString(ResourceIds.remaining_mileage_hybrid_fuel)
            isMetric -> "~" + stringManager.getString(ResourceIds.remaining_mileage_hybrid_fuel)
            isPercent -> stringManager.getString(ResourceIds.remaining_mileage_hybrid_fuel_mi)
            else -> "~" + stringManager.getString(ResourceIds.remaining_mileage_hybrid_fuel_mi)
        }

        val unitRemaining = when {
            isPercent -> "%"
            isLiterFuel -> stringManager.getString(ResourceIds.liters)
            else -> stringManager.getString(ResourceIds.gallons)
        }

        // The template receives four arguments in order: amount, unit, "/", then distance.
        val formattedDistance = String.format(hybridFuelRemaining, remainingPowerText, unitRemaining, "/", remainingDistance)

        return mapOf("remainingDistanceFuel" to formattedDistance, "remainingMileage" to remainingMileageText)
    }
}
