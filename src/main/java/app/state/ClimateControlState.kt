/*
 * Pairs a nullable HvacMode with nullable remaining minutes, built by toClimateControlState.
 */
package app.state

data class ClimateControlState(
    val climateControlActivityType: HvacMode?,
    val remainingMinutes: Long?,
)
