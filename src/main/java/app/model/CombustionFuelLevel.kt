/*
 * Fuel level as range plus percent, liters and gallons, each nullable.
 */
package app.model

data class CombustionFuelLevel(
    val range: IntegerRange?,
    val remainingFuelPercent: Long?,
    val remainingFuelLiters: Long?,
    val remainingFuelGallons: Long?,
)
