package com.torvatec.native_extension_flutter_plugin.src.manager

import rounding.NumberRounder

/**
 * This class converts metric values to US units unless metric units are requested
 */
class DefaultUnitConverter : UnitConverter  {
    /**
     * Method converts kilometres to miles when metric units are not used
     */
    override fun formatDistance(content: String, useMetric: Boolean): String {
        var textUS = content
        if (!useMetric) {
            try {
                // Only whole integers convert, so "100" becomes the rounded value of 62.137. Text
                // like "12.5", blanks or out-of-range numbers fail toInt and are returned
                // unchanged.
                val value = NumberRounder.round(textUS.toInt() * 0.62137)

                textUS = value.toString()
            } catch (e: Exception) {
                // Not a valid integer
            }
        }
        return textUS
    }

    /**
     * Method converts litres to US gallons when metric units are not used
     */
    override fun formatVolume(content: String, useMetric: Boolean): String {
        var textUS = content
        if (!useMetric) {
            try {
                // Same rule as formatDistance: "50" becomes the rounded value of about 13.21, and
                // non-integer text is returned as is.
                val value = NumberRounder.round(textUS.toInt() / 3.785411784)
                textUS = value.toString()
            } catch (e: Exception) {
                // Not a valid integer
            }
        }
        return textUS
    }
}
