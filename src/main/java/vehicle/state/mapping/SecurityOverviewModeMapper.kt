/*
 * Converts each API security overview mode into the matching arming state singleton through an
 * exhaustive when.
 */
package vehicle.state.mapping

import app.state.ArmingState
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.SecurityOverviewModeApi

// Maps the API security overview mode to the arming state
internal fun SecurityOverviewModeApi.toSecurityOverviewMode() = when (this) {
    SecurityOverviewModeApi.DATA_UNAVAILABLE -> ArmingState.DataUnavailable.INSTANCE
    SecurityOverviewModeApi.NOT_ARMED -> ArmingState.NotArmed.INSTANCE
    SecurityOverviewModeApi.PARTIALLY_ARMED -> ArmingState.PartiallyArmed.INSTANCE
    SecurityOverviewModeApi.FULLY_ARMED -> ArmingState.FullyArmed.INSTANCE
    SecurityOverviewModeApi.ARMED -> ArmingState.Armed.INSTANCE
    // This mode has no separate arming state and maps to FullyArmed, the same as FULLY_ARMED.
    SecurityOverviewModeApi.FULLY_ARMED_PARTIAL_ARMING_AVAILABLE -> ArmingState.FullyArmed.INSTANCE
}
