/*
 * Models the three states a trip statistics widget can be in. Each state carries the same config
 * state, so the backgrounds, deeplink and analytics callback stay available whatever the outcome.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain

sealed class TripStatisticsWidgetResult {
    /**
     * Every subclass must supply this, so callers can read the config without first checking which
     * state they hold.
     */
    abstract val bmwTripStatisticsWidgetConfigState: BMWTripStatisticsWidgetConfigState

    data class Loading(
        override val bmwTripStatisticsWidgetConfigState: BMWTripStatisticsWidgetConfigState
    ) : TripStatisticsWidgetResult()

    data class Success(
        val modelName: String?,
        val date: String?,
        val remainingElectricPercentage: Int?,
        val isPercentageShown: Boolean,
        val usedElectricPercentage: Int?,
        val updateTime: String?,
        val tripsTotal: String?,
        val tripsText: String?,
        val distanceTotal: String?,
        val distanceUnit: String?,
        val averageConsumption: String?,
        val consumptionUnit: String?,
        override val bmwTripStatisticsWidgetConfigState: BMWTripStatisticsWidgetConfigState
    ) : TripStatisticsWidgetResult()

    /**
     * Generated equality compares the error gradient array by reference, not by content.
     */
    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val bmwTripStatisticsWidgetConfigState: BMWTripStatisticsWidgetConfigState
    ) : TripStatisticsWidgetResult()
}
