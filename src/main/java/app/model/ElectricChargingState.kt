/*
 * Charge level, remaining minutes, range, connection, status and charging target; every field
 * nullable.
 */
package app.model

data class ElectricChargingState(
    val chargingLevelPercent: Long?,
    val remainingChargingMinutes: Long?,
    val range: IntegerRange?,
    val isChargerConnected: Boolean?,
    val chargingConnectionType: ChargingConnectionType?,
    val chargingStatus: ChargingStatus?,
    val chargingTarget: Long?,
)
