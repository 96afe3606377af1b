/*
 * Models what the mini last-trip widget can show: an error with a message and gradient bytes, a
 * loading placeholder, or the trip figures. Every variant carries the widget config, so the
 * background and deeplink are available in any state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain

sealed class MiniLastTripUiState {
    abstract val screenConfig: MiniLastTripWidgetConfigState

    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val screenConfig: MiniLastTripWidgetConfigState,
    ) : MiniLastTripUiState()

    data class Loading(
        override val screenConfig: MiniLastTripWidgetConfigState,
    ) : MiniLastTripUiState()

    /**
     * All figures arrive as nullable preformatted text, and each unit is kept apart from its
     * value.
     */
    data class Success(
        val modelName: String?,
        val lastTripDistance: String?,
        val distanceUnit: String?,
        val duration: String?,
        val durationUnit: String?,
        val electricSpent: String?,
        val electricUnit: String?,
        val fuelSpent: String?,
        val fuelUnit: String?,
        val lastTripLastRefreshDate: String?,
        override val screenConfig: MiniLastTripWidgetConfigState,
    ) : MiniLastTripUiState()
}
