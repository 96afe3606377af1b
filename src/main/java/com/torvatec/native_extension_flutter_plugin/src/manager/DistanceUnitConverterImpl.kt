/*
 * Converts numeric display strings from metric to imperial units and returns the text unchanged
 * when metric output is wanted.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import numbers.toDisplayValue

class DistanceUnitConverterImpl: DistanceUnitConverter {
    override fun convertKilometersToMiles(
        content: String,
        isMetric: Boolean,
    ): String {
        if (isMetric) return content
        return try {
            // content must parse as Int: "10" gives 6.2137 before toDisplayValue, while "10.5" or
            // "" throws and the original text comes back.
            val inMiles = content.toInt() * 0.62137
            inMiles.toDisplayValue().toString()
        } catch (e: Exception) {
            content
        }
    }

    override fun convertLitersToGallons(
        content: String,
        isMetric: Boolean,
    ): String {
        if (isMetric) return content
        return try {
            // Divides by liters per US gallon, so "10" gives about 2.64 before toDisplayValue.
            val inGallons = content.toInt() / 3.785411784
            inGallons.toDisplayValue().toString()
        } catch (e: Exception) {
            content
        }
    }
}
