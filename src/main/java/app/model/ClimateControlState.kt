/*
 * Holds a climate activity and remaining minutes; both may be null.
 */
package app.model

data class ClimateControlState(
    val climateControlActivityType: ClimateActivity?,
    val remainingMinutes: Long?,
)
