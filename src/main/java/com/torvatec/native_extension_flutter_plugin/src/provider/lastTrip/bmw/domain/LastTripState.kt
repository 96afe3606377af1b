/*
 * Models the three display states of the BMW last-trip widget. Every state carries the same widget
 * configuration, so backgrounds and the deeplink can be drawn in any state. Success adds the trip
 * values as preformatted strings with separate units. Error adds a message and its own gradient
 * image.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain

sealed class LastTripState {

    /**
     * Required by every subclass, so the layout can read backgrounds and the deeplink without
     * knowing which state it has.
     */
    abstract val screenConfig: BMWLastTripWidgetConfigState

    data class Loading(
        override val screenConfig: BMWLastTripWidgetConfigState
    ) : LastTripState()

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
        override val screenConfig: BMWLastTripWidgetConfigState
    ) : LastTripState()

    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val screenConfig: BMWLastTripWidgetConfigState
    ) : LastTripState()

}
