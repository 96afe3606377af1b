package bridaza

/**
 * Container of strings to be updated on the mileage widget.
 */
data class BridaZaMileageData(

        val wavyLine : String?,
        val remainingVolume : String?,
        val remainingVolumeUnit : String?,
        val backslash : String?,
        val remainingMileage : String?,
        val remainingMileageUnit : String?,
        val currentProgress : Int?,
        val targetProgress : Int?
)
