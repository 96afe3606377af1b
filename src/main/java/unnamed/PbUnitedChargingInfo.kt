/*
 * Bundles charging capabilities with their extra info as a two-slot list, which decode reads back
 * in the same order.
 */
package unnamed

data class PbUnitedChargingInfo ( 
    val capabilities: List<PbUnitedChargingCapability>,
    val extraInfo: PbUnitedChargingCapabilityExtraInfo
) {
    fun toList (): List<Any?> = listOf(
        this.capabilities,
        this.extraInfo
    )

    companion object UnitedChargingInfoCodec {
        
        // The list cast checks only that slot 0 is a List, so a wrong element fails later, when it
        // is read as PbUnitedChargingCapability.
        fun decode (pigeonVar_list: List<Any?>) = PbUnitedChargingInfo(
            pigeonVar_list[0] as List<PbUnitedChargingCapability>,
            pigeonVar_list[1] as PbUnitedChargingCapabilityExtraInfo
        )
    }
}
