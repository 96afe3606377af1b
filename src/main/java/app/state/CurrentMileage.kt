/*
 * Holds a current and a remaining mileage; either may be null.
 */
package app.state

data class CurrentMileage(
    val current: Long?,
    val remaining: Long?,
)
