/*
 * Models the widget's loading, error and success states; each one carries the screen config, so it
 * can be read before data arrives or after a failure.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

sealed interface MiniBridaZaUiState {
    val screenConfig: MiniBridaZaWidgetConfigState

    data class Loading(override val screenConfig: MiniBridaZaWidgetConfigState) : MiniBridaZaUiState

    /**
     * Error supplies its own gradient background bytes alongside the message.
     */
    data class Error(
        val message: String,
        val errorWidgetGradientBackground: ByteArray,
        override val screenConfig: MiniBridaZaWidgetConfigState
    ) : MiniBridaZaUiState

    /**
     * Success combines the vehicle, mileage and control section states.
     */
    data class SuccessUIState(
        override val screenConfig: MiniBridaZaWidgetConfigState,
        val vehicleState: MiniBridaZaVehicleState,
        val mileageState: MiniBridaZaMileageState,
        val controlState: MiniBridaZaControlState
    ) : MiniBridaZaUiState
}
