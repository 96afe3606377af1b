/*
 * Converts the plugin's security mode value into the app's SecurityOverviewMode; the when has no
 * else branch, so every new api value needs its own case here.
 */
package vehicle.mapping

import app.model.SecurityOverviewMode
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.SecurityOverviewModeApi

object SecurityOverviewModeMapper {

    fun toArmingState(api: SecurityOverviewModeApi): SecurityOverviewMode = when (api) {
        SecurityOverviewModeApi.FULLY_ARMED -> SecurityOverviewMode.FullyArmed
        SecurityOverviewModeApi.PARTIALLY_ARMED -> SecurityOverviewMode.PartiallyArmed
        SecurityOverviewModeApi.ARMED -> SecurityOverviewMode.Armed
        SecurityOverviewModeApi.NOT_ARMED -> SecurityOverviewMode.NotArmed
        SecurityOverviewModeApi.DATA_UNAVAILABLE -> SecurityOverviewMode.DataUnavailable
        // Full arming with partial arming available collapses into FullyArmed, so that distinction
        // is lost after mapping.
        SecurityOverviewModeApi.FULLY_ARMED_PARTIAL_ARMING_AVAILABLE -> SecurityOverviewMode.FullyArmed
    }
}
