/*
 * Sealed set of widget states the layout switches on; every state carries a screen config, so the
 * background can be drawn in any state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain

import com.torvatec.native_extension_flutter_plugin.src.manager.IconAndDeepLinkFunction

sealed class MiniRemoteControlState {

    /**
     * Icon lists are nullable and passed as is to the body drawing.
     */
    data class Success(
        var iconListTop: List<IconAndDeepLinkFunction>?,
        var iconListBottom: List<IconAndDeepLinkFunction>?,
        val screenConfig: MiniRemoteControlWidgetConfigState
    ) : MiniRemoteControlState()

    data class Loading(
        val screenConfig: MiniRemoteControlWidgetConfigState
    ) : MiniRemoteControlState()

    /**
     * The byte arrays feed the error view's gradient background and fallback vehicle image.
     */
    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        val defaultVehicle: ByteArray,
        val screenConfig: MiniRemoteControlWidgetConfigState
    ) : MiniRemoteControlState()


}
