/*
 * Picks the drawable resource ID of a vehicle overview widget's charging icon from battery-level
 * support, the charging status and, for a fully charged report, the charge level against its
 * target. The checks run in a fixed order and the first match returns, so battery-level support
 * decides before any status is looked at.
 */
package app.display

import app.model.ChargingStatus
import com.torvatec.native_extension_flutter_plugin.ResourceIds

abstract class ChargingIconMapper {
  companion object {
    /**
     * Level and target are read only when the status is FinishedFullyCharged.
     */
    fun getChargingIcon(isBatteryLevelApplicable: Boolean,
                        chargingStatus: ChargingStatus?,
                        electricChargingLevel: Long,
                        electricChargingTarget: Long): Int {
      // When this is false the status is ignored entirely, even Charging.
      if (!isBatteryLevelApplicable) {
        //In case the vehicle does not support batterylevel
        return ResourceIds.widget_vehicle_overview_bev_electric_level
      } else if (chargingStatus == ChargingStatus.Charging) {
        return ResourceIds.widget_vehicle_overview_charging
      } else if (chargingStatus == ChargingStatus.WaitingForCharging) {
        return ResourceIds.widget_vehicle_overview_charging_planned
      } else if (chargingStatus == ChargingStatus.Error
          || chargingStatus == ChargingStatus.NotCharging
          || chargingStatus == ChargingStatus.Invalid
          || chargingStatus == ChargingStatus.Initialization) {
        return ResourceIds.widget_vehicle_overview_not_charging
      } else if (chargingStatus == ChargingStatus.FinishedTargetReached) {
        return ResourceIds.widget_vehicle_overview_target_reached
      } else if (chargingStatus == ChargingStatus.FinishedFullyCharged) {
        // A 100 target always means full. Otherwise a level above the target shows fully
        // charged, an equal level shows target reached, and a level below falls through to not
        // charging.
        if (electricChargingTarget == 100L) {
          return ResourceIds.widget_vehicle_overview_fully_charged
        } else if (electricChargingLevel > electricChargingTarget) {
          return ResourceIds.widget_vehicle_overview_fully_charged
        } else if (electricChargingLevel == electricChargingTarget) {
          return ResourceIds.widget_vehicle_overview_target_reached
        }
        // For example, a target of 80 with a level of 70 ends here.
        return ResourceIds.widget_vehicle_overview_not_charging
      }
      // A null status, or any status not matched above, shows the not-charging icon.
      return ResourceIds.widget_vehicle_overview_not_charging
    }
  }
}
