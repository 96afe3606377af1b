/*
 * Screen settings shared by every state; sendAnalytics defaults to a no-op lambda but may be null.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

data class MiniBridaZaWidgetConfigState(
    val widgetBackground: ByteArray,
    val vehicleImage: ByteArray? = null,
    val deepLink: String,
    val sendAnalytics: (() -> Unit)? = {}
)
