/*
 * Holds the charging level, time, range, connector, status and target; toElectricChargingState
 * always fills range, connector and status.
 */
package app.state

data class ElectricChargingState(
    val chargingLevelPercent: Long?,
    val remainingChargingMinutes: Long?,
    val range: Range?,
    val isChargerConnected: Boolean?,
    val chargingConnectionType: ChargingConnectionType?,
    val chargingStatus: ChargeState?,
    val chargingTarget: Long?,
)
