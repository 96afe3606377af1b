package bridaza

/**
 * Container for the battery icon or charging info icon and text of the mileage widget.
 */
data class BridaZaMileageIconAndText (
    val icon : ByteArray?,
    val text : String
)
