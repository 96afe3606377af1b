/*
 * Carries per-widget settings: an optional deeplink, background and gradient image bytes, and an
 * analytics callback.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain

data class BMWLastTripWidgetConfigState(
    val deeplink: String? = "",
    val widgetBackground: ByteArray,
    val widgetGradientBackground: ByteArray,
    val sendAnalytics: () -> Unit = {},
) {

}
