/*
 * Models the states a vehicle status widget can be in as a closed hierarchy, so a when over
 * VehicleStatusUiState can cover Loading, Error and the three charging variants without an else
 * branch. Every state carries screenConfig, so the widget configuration is available whichever
 * state is shown.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain

sealed interface VehicleStatusUiState {
    val screenConfig: BMWVehicleStatusWidgetConfigState

    /**
     * Carries only the configuration; no vehicle data is held in this state.
     */
    data class Loading(override val screenConfig: BMWVehicleStatusWidgetConfigState) : VehicleStatusUiState
    /**
     * Holds a message and a background image as raw bytes alongside the configuration.
     */
    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val screenConfig: BMWVehicleStatusWidgetConfigState
    ) :
        VehicleStatusUiState


    /**
     * Groups the states that show vehicle data; every field is nullable and mutable, so a renderer
     * must handle null for any of them.
     */
    sealed interface ChargingStatusState : VehicleStatusUiState{
        /**
         * Carries both allGoodText and issueText, plus the chargingCable image that the other two
         * states lack.
         */
        data class IssuesChargingState(
            var date: String?,
            var time: String?,
            var allGoodText: String?,
            var issueText: String?,
            var isCharging: Boolean?,
            var issueExists: Boolean?,
            var vehicleImage: ByteArray?,
            var chargingCable: ByteArray?,
            var climateImage: ByteArray?,
            var iconList: List<ByteArray>?,
            override val screenConfig: BMWVehicleStatusWidgetConfigState
        ) : ChargingStatusState

        /**
         * Has no issue fields, only allGoodText.
         */
        data class AllGoodNotChargingState(
            var date: String?,
            var time: String?,
            var vehicleImage: ByteArray?,
            var isCharging: Boolean?,
            var allGoodText: String?,
            var climateImage: ByteArray?,
            var iconList: List<ByteArray>?,
            override val screenConfig: BMWVehicleStatusWidgetConfigState
        ) :
            ChargingStatusState

        /**
         * Has issueText and issueExists but no allGoodText or chargingCable.
         */
        data class IssuesNotChargingState(
            var date: String?,
            var time: String?,
            var isCharging: Boolean?,
            var vehicleImage: ByteArray?,
            var issueText: String?,
            var climateImage: ByteArray?,
            var issueExists: Boolean?,
            var iconList: List<ByteArray>?,
            override val screenConfig: BMWVehicleStatusWidgetConfigState
        ) : ChargingStatusState



    }

}
