/*
 * Bundles the widget backgrounds, an optional deeplink and an analytics callback; equality
 * compares the arrays by reference.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain

data class BMWTripStatisticsWidgetConfigState(
    val widgetBackground: ByteArray,
    val deeplink: String? = "",
    val widgetGradientBackground: ByteArray,
    val sendAnalytics: () -> Unit = {},
)
