package com.sysalio.carconnectionevo.services

import model.VehicleIdentification

/**
 * Represents the different vehicle activation states.
 *
 * @property vehicleIdentification The VehicleIdentification cvin of the currently enabling/disabling client or the cvin last completing these transitions
 *
 */
sealed class VehicleActivationState(open val vehicleIdentification: VehicleIdentification?) {
    /**
     * No state set, initial state
     */
    object Unset : VehicleActivationState(null)

    /**
     * No request ongoing, state after first initialization
     */
    object Idle : VehicleActivationState(null)

    /**
     * The last enable request is still ongoing
     * @param vehicleIdentification that started [Enabling]
     */
    data class Enabling(override val vehicleIdentification: VehicleIdentification?) :
        VehicleActivationState(vehicleIdentification)

    /**
     * The last enable request was executed successfully, the device is enabled
     * @param vehicleIdentification the vehicle that has been enabled
     */
    data class Enabled(override val vehicleIdentification: VehicleIdentification?) :
        VehicleActivationState(vehicleIdentification)

    /**
     * The last disable request is still ongoing
     * @param vehicleIdentification that started [Disabling]
     */
    data class Disabling(override val vehicleIdentification: VehicleIdentification?) :
        VehicleActivationState(vehicleIdentification)

    /**
     * The last disable request was executed successfully, the device is disabled
     * @param vehicleIdentification that started [Disabled]
     */
    data class Disabled(override val vehicleIdentification: VehicleIdentification?) :
        VehicleActivationState(vehicleIdentification)

    /**
     * Returns true if disabling or disabled
     */
    val isDisabledOrDisabling: Boolean
        get() = this is Disabling || this is Disabled
}
