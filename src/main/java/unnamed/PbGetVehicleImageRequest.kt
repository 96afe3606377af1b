/*
 * Pairs a VIN with an image angle as a two-element list, which decode reads back in the same
 * order.
 */
package unnamed

data class PbGetVehicleImageRequest ( 
    val vin: String,
    val angle: PbVehicleImageAngle
) {
    fun toList (): List<Any?> = listOf(
        this.vin,
        this.angle
    )

    companion object GetVehicleImageRequestCodec {
        
        
        // Both casts throw on null.
        fun decode (pigeonVar_list: List<Any?>) = PbGetVehicleImageRequest(
            pigeonVar_list[0] as String,
            pigeonVar_list[1] as PbVehicleImageAngle
        )
    }
}
