/*
 * Holds the widget settings that every UI state carries: background images as raw bytes, a
 * deeplink that defaults to empty, and an optional analytics callback that defaults to a no-op
 * lambda. Arrays and the callback are compared by identity.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain

data class BMWRemainingMileageWidgetConfigState(
    val widgetBackground: ByteArray,
    val deeplink: String = "",
    val widgetGradientBackground: ByteArray,
    internal val sendAnalytics: (() -> Unit)? = {},
) {
    // Byte arrays are compared by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BMWRemainingMileageWidgetConfigState) return false

        if (widgetBackground != other.widgetBackground) return false
        if (deeplink != other.deeplink) return false
        if (widgetGradientBackground != other.widgetGradientBackground) return false
        if (sendAnalytics != other.sendAnalytics) return false

        return true
    }

    override fun hashCode(): Int {
        var result = widgetBackground.contentHashCode()
        result = 31 * result + deeplink.hashCode()
        result = 31 * result + widgetGradientBackground.contentHashCode()
        // A null callback adds 0, so the result then depends only on the backgrounds and deeplink.
        result = 31 * result + (sendAnalytics?.hashCode() ?: 0)
        return result
    }

}
