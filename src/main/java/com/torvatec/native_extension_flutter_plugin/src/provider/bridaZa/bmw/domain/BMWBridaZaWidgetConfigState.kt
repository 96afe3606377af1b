/*
 * Groups the widget's background byte arrays, optional vehicle image, deep link and an analytics
 * callback that defaults to a no-op.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain

data class BMWBridaZaWidgetConfigState(
    val widgetBackground: ByteArray,
    val vehicleImage: ByteArray? = null,
    val widgetGradientBackground: ByteArray,
    val deepLink: String,
    val sendAnalytics: (() -> Unit)? = {},
)
