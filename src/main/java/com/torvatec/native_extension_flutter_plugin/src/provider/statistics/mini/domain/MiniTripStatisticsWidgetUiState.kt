/*
 * Models a mini trip statistics widget as loading, success or error, each carrying the same config
 * state so the deeplink, background and analytics callback are at hand in every state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain

sealed class MiniTripStatisticsWidgetUiState {
    /**
     * Every subclass must override this, so callers can read the config without matching on the
     * state.
     */
    abstract val miniTripStatisticsWidgetConfigState: MiniTripStatisticsWidgetConfigState

    /**
     * Every field is nullable, so callers must handle each missing value.
     */
    data class Success(
        val modelName: String?,
        val date: String?,
        val remainingElectricPercentage: Int?,
        val isPercentageShown: Boolean?,
        val usedElectricPercentage: Int?,
        val updateTime: String?,
        val tripsTotal: String?,
        val tripsText: String?,
        val distanceTotal: String?,
        val distanceUnit: String?,
        val averageConsumption: String?,
        val consumptionUnit: String?,
        override val miniTripStatisticsWidgetConfigState: MiniTripStatisticsWidgetConfigState
    ) : MiniTripStatisticsWidgetUiState()

    /**
     * The generated equals compares the ByteArray by reference, not by content.
     */
    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val miniTripStatisticsWidgetConfigState: MiniTripStatisticsWidgetConfigState
    ) : MiniTripStatisticsWidgetUiState()

    data class Loading(override val miniTripStatisticsWidgetConfigState: MiniTripStatisticsWidgetConfigState) : MiniTripStatisticsWidgetUiState()

}
