/*
 * Holds the image bytes a remote-control widget draws: a background, a gradient overlay and an
 * optional vehicle image.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain

data class RemoteControlWidgetConfig(
    val widgetBackground: ByteArray,
    val widgetGradientBackground: ByteArray,
    var vehicleImage: ByteArray? = null,
) {
    /**
     * Prints the contents of each array rather than its identity, and a null vehicleImage prints
     * as null.
     */
    override fun toString(): String =
        "BMWRemoteControlWidgetConfigState(widgetBackground=${widgetBackground.contentToString()}, " +
            "widgetGradientBackground=${widgetGradientBackground.contentToString()}, " +
            "vehicleImage=${vehicleImage.contentToString()})"
}
