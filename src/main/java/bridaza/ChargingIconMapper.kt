package bridaza

import app.state.ChargeState
import com.torvatec.native_extension_flutter_plugin.ResourceIds

/**
 * Select bridaza widget icon that describes charging status.
 */
fun selectIcon(isChargingPlugConnected: Boolean,
               chargeState: ChargeState?,
               remainingRangePercent: Long,
               chargingTargetPercent: Long
): Int = if (!isChargingPlugConnected) {
    // battery icon
    ResourceIds.widget_vehicle_overview_bev_electric_level
} else {
    // With the plug in, the icon follows chargeState; the percentages matter only for
    // FinishedFullyCharged.
    when (chargeState) {
        ChargeState.Charging.INSTANCE ->
            ResourceIds.widget_vehicle_overview_charging

        ChargeState.WaitingForCharging.INSTANCE ->
            ResourceIds.widget_vehicle_overview_charging_planned

        ChargeState.Error.INSTANCE,
        ChargeState.NotCharging.INSTANCE,
        ChargeState.Invalid.INSTANCE,
        ChargeState.Initialization.INSTANCE ->
            ResourceIds.widget_vehicle_overview_not_charging

        ChargeState.FinishedTargetReached.INSTANCE ->
            ResourceIds.widget_vehicle_overview_target_reached

        ChargeState.FinishedFullyCharged.INSTANCE ->
            when {
                // A target of 100 or range above target shows fully charged, and range equal to
                // target shows target reached. E.g. target 80 with range 75 shows not charging.
                chargingTargetPercent == 100L || remainingRangePercent > chargingTargetPercent ->
                    ResourceIds.widget_vehicle_overview_fully_charged
                remainingRangePercent == chargingTargetPercent ->
                    ResourceIds.widget_vehicle_overview_target_reached
                else ->
                    ResourceIds.widget_vehicle_overview_not_charging
            }

        else ->
            ResourceIds.widget_vehicle_overview_not_charging
    }
}
