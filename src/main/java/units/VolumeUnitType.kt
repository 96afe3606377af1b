/*
 * A closed set of two singleton volume units, matched exhaustively by when.
 */
package units

sealed interface VolumeUnitType {
    data object Liters : VolumeUnitType
    data object Gallons : VolumeUnitType
}
