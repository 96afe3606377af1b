/*
 * Holds fuel range and remaining fuel as percent, liters and gallons, all nullable.
 */
package app.state

data class CombustionFuelLevel(
    val range: Range?,
    val remainingFuelPercent: Long?,
    val remainingFuelLiters: Long?,
    val remainingFuelGallons: Long?,
)
