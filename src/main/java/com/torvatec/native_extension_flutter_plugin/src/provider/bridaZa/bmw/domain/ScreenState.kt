/*
 * Models a widget screen as exactly one of Error, Loading or SuccessUIState, and because the
 * interface is sealed a `when` over it can cover all three. Each case carries a
 * BMWBridaZaWidgetConfigState, so shared config is reachable without matching.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain

sealed interface ScreenState {
    val screenConfig: BMWBridaZaWidgetConfigState

    data class Error(
        val message: String,
        val errorWidgetGradientBackground: ByteArray,
        override val screenConfig: BMWBridaZaWidgetConfigState
    ) : ScreenState

    data class Loading(
        override val screenConfig: BMWBridaZaWidgetConfigState
    ) : ScreenState

    /**
     * Success combines the vehicle, mileage and control sections with the config.
     */
    data class SuccessUIState(
        override val screenConfig: BMWBridaZaWidgetConfigState,
        val vehicleState: BMWBridaZaVehicleState,
        val mileageState: BMWBridaZaMileageState,
        val controlState: BMWBridaZaControlState
    ) : ScreenState
}
