/*
 * Holds the settings that every mini remaining-mileage state carries: a deeplink, background image
 * bytes and an optional analytics callback. Equality, hashing and string output are written by
 * hand.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain

class MiniRemainingMileageWidgetConfigState(
    val deeplink: String = "",
    val widgetBackground: ByteArray,
    val sendAnalytics: (() -> Unit)? = {}
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniRemainingMileageWidgetConfigState) return false

        return deeplink == other.deeplink
                && widgetBackground == other.widgetBackground
                && sendAnalytics == other.sendAnalytics

    }

    override fun hashCode(): Int {
        var result = deeplink.hashCode()
        // The background is hashed by content, so arrays with the same bytes give the same hash.
        // toString also prints the bytes rather than the array reference.
        result = 31 * result + widgetBackground.contentHashCode()
        result = 31 * result + (sendAnalytics?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MiniRemainingMileageWidgetConfigState(deeplink=$deeplink, widgetBackground=${widgetBackground.contentToString()}, sendAnalytics=$sendAnalytics)"
    }

}
