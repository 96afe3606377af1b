/*
 * Models the mini vehicle-status widget screen as sealed states: loading, loaded variants and
 * error. Every state carries the same config object, so code can read the shared settings without
 * first checking which state it holds. The loaded variants differ by whether issues exist and
 * whether the vehicle is charging.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain

sealed interface MiniVehicleStatusWidgetScreenState {
    /**
     * Declared on the sealed parent, so any state exposes the config without a when branch.
     */
    val screenConfig: MiniVehicleStatusWidgetConfigState
    data class Loading(override val screenConfig: MiniVehicleStatusWidgetConfigState) : MiniVehicleStatusWidgetScreenState

    /**
     * Grouping lets a when expression match LoadedState once before branching on concrete content.
     */
    sealed interface LoadedState : MiniVehicleStatusWidgetScreenState {
        /**
         * The generated equals compares ByteArray fields by identity, not content; all fields are
         * nullable, mutable vars.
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
            override val screenConfig: MiniVehicleStatusWidgetConfigState
        ) :
            LoadedState

        /**
         * Only this variant has chargingCable, and it holds both allGoodText and issueText.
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
            override val screenConfig: MiniVehicleStatusWidgetConfigState
        ) :
            LoadedState

        /**
         * Unlike the issue variants, this variant has no issueText field.
         */
        data class AllGoodNotChargingState(
            var date: String?,
            var time: String?,
            var vehicleImage: ByteArray?,
            var isCharging: Boolean?,
            var allGoodText: String?,
            var climateImage: ByteArray?,
            var issueExists: Boolean?,
            var iconList: List<ByteArray>?,
            override val screenConfig: MiniVehicleStatusWidgetConfigState
        ) :
            LoadedState

    }

    /**
     * Carries its own background bytes separately from the config's widgetBackground.
     */
    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val screenConfig: MiniVehicleStatusWidgetConfigState
    ) : MiniVehicleStatusWidgetScreenState
}
