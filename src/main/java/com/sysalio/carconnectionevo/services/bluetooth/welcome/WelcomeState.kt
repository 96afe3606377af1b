package com.sysalio.carconnectionevo.services.bluetooth.welcome

import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import java.util.UUID

/**
 * Represents the possible states of the welcome process.
 */
sealed class WelcomeState {

    /**
     * Initial state before any operations have started
     */
    object Initial : WelcomeState()

    /**
     * Declared without documentation; the shown code only names this state.
     */
    object Idle : WelcomeState()

    object Stopped : WelcomeState()

    object Finished : WelcomeState()

    /**
     * State indicating an incoming HeadUnit connection has been accepted.
     */
    object Connecting : WelcomeState()

    /**
     * Indicates an open connection with a HeadUnit.
     */
    object Connected2 : WelcomeState()

    /**
     * Indicates an error occurred.
     */
    object Failed : WelcomeState()

    /**
     * State to start the greeting process with the receiving car.
     *
     * @property device The device with which the greeting process will begin
     */
    data class StartGreeting(val device: BluetoothVehicleDevice) : WelcomeState()

    /**
     * State carrying the id received from the HeadUnit.
     *
     * @property headUnitId the id of the HeadUnit
     */
    data class OnHeadUnitId(val headUnitId: UUID) : WelcomeState()

    /**
     * Prints objects by class name, e.g. "Idle". Data classes generate their own toString with
     * field values. The fallback covers classes without a simple name.
     */
    override fun toString(): String {
        return this::class.simpleName ?: super.toString()
    }

}
