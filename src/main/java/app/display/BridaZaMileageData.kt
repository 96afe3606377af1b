/*
 * Holds the optional text pieces and integer progress values of one mileage display entry, all
 * nullable.
 */
package app.display

data class BridaZaMileageData constructor(
    val wavyLine: String?,
    val remainingVolume: String?,
    val remainingVolumeUnit: String?,
    val backslash: String?,
    val remainingMileage: String?,
    val remainingMileageUnit: String?,
    val currentProgress: Int?,
    val targetProgress: Int?
)
