/*
 * Widget image bytes: required background, optional vehicle image, default null.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain

data class MiniRemoteControlWidgetConfigState(
    val widgetBackground: ByteArray,
    val vehicleImage: ByteArray? = null,
)
