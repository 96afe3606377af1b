/*
 * Two singleton distance units, so a when over them needs no else branch.
 */
package units

sealed interface DistanceUnit {
    data object Kilometers : DistanceUnit
    data object Miles : DistanceUnit
}
