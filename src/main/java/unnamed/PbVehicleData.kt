/*
 * Describes a whole vehicle. toList emits its eight values in declaration order, and decode
 * rebuilds the object from the same indices. Nested values such as attributes, mappingInfo and
 * capabilities go into the list as objects rather than being expanded into it.
 */
package unnamed

data class PbVehicleData ( 
    val vin: String,
    val vehicleImages: List<PbVehicleImage>,
    val imagePath: String,
    val remoteServiceCapabilities: List<PbRemoteServiceCapability?>,
    val attributes: PbVehicleAttributes,
    val mappingInfo: PbMappingInfo,
    val appVehicleType: PbAppVehicleType,
    val capabilities: PbCapabilities
) {
    fun toList (): List<Any?> = listOf(
        this.vin,
        this.vehicleImages,
        this.imagePath,
        this.remoteServiceCapabilities,
        this.attributes,
        this.mappingInfo,
        this.appVehicleType,
        this.capabilities
    )

    companion object VehicleDataCodec {
        
        // remoteServiceCapabilities may hold null elements while vehicleImages may not. Each list
        // cast checks only that its slot is a List.
        fun decode (pigeonVar_list: List<Any?>) = PbVehicleData(
            pigeonVar_list[0] as String,
            pigeonVar_list[1] as List<PbVehicleImage>,
            pigeonVar_list[2] as String,
            pigeonVar_list[3] as List<PbRemoteServiceCapability?>,
            pigeonVar_list[4] as PbVehicleAttributes,
            pigeonVar_list[5] as PbMappingInfo,
            pigeonVar_list[6] as PbAppVehicleType,
            pigeonVar_list[7] as PbCapabilities
        )
    }
}
