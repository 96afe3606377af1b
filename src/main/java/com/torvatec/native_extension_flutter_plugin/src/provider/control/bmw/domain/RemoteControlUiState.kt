/*
 * Models the three states a remote-control widget can show: loading, error and success. Each one
 * carries a RemoteControlWidgetConfig, so the backgrounds can be drawn in every state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain

import com.torvatec.native_extension_flutter_plugin.src.manager.IconAndDeepLinkFunction

sealed class RemoteControlUiState {
    data class Loading(
        val screenConfig: RemoteControlWidgetConfig,
    ) : RemoteControlUiState()

    /**
     * Error carries its own gradient and default vehicle image as raw bytes. The layout draws
     * these instead of screenConfig's vehicleImage.
     */
    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        val defaultVehicle: ByteArray,
        val screenConfig: RemoteControlWidgetConfig,
    ) : RemoteControlUiState()

    /**
     * Both icon lists are mutable and nullable, and they are passed to drawWidgetBody as they are.
     */
    data class Success(
        var iconListTop: List<IconAndDeepLinkFunction>?,
        var iconListBottom: List<IconAndDeepLinkFunction>?,
        val screenConfig: RemoteControlWidgetConfig,
    ) : RemoteControlUiState()
}
