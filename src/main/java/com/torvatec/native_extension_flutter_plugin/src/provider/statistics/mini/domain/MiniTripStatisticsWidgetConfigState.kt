/*
 * Bundles a widget's deeplink, background image bytes and analytics callback, with defaults for
 * deeplink and callback.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain

data class MiniTripStatisticsWidgetConfigState(
    val deeplink: String?          = "",
    val widgetBackground: ByteArray,
    val sendAnalytics: () -> Unit = {}
)
