/*
 * Groups vehicle data with optional state and trips into a three-slot list that decode reads by
 * the same positions.
 */
package unnamed

data class PbVehicle ( 
    val data: PbVehicleData,
    val state: PbVehicleState?,
    val trips: PbTrips?
) {
    fun toList (): List<Any?> = listOf(
        this.data,
        this.state,
        this.trips
    )

    companion object VehicleCodec {
        
        // Only index 0 is required; a null state or trips decodes as absent.
        fun decode (pigeonVar_list: List<Any?>) = PbVehicle(
            pigeonVar_list[0] as PbVehicleData,
            pigeonVar_list[1] as PbVehicleState?,
            pigeonVar_list[2] as PbTrips?
        )
    }
}
