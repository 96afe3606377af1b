/*
 * Pairs two nullable range values, with no check that they agree.
 */
package app.state

data class Range(
    val rangeKm: Long?,
    val rangeMiles: Long?,
)
