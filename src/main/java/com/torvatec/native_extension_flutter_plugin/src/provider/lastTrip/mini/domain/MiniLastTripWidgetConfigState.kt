/*
 * Holds the widget's deeplink, background image bytes and analytics callback.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain

data class MiniLastTripWidgetConfigState(
    val deeplink: String? = "",
    val widgetBackground: ByteArray,
    val sendAnalytics: () -> Unit = { }
)
