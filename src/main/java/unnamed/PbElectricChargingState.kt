/*
 * Holds one snapshot of an electric charging state and turns it into, and back from, a list of
 * seven values in fixed order. toList writes the fields in declaration order and decode reads the
 * same indices, so the two must change together.
 */
package unnamed

data class PbElectricChargingState ( 
    val chargingLevelPercent: Long?,
    val remainingChargingMinutes: Long?,
    val range: PbDistance,
    val isChargerConnected: Boolean?,
    val chargingConnectionType: PbChargingConnectionType,
    val chargingStatus: PbChargingStatus,
    val chargingTarget: Long?
) {
    fun toList (): List<Any?> = listOf(
        this.chargingLevelPercent,
        this.remainingChargingMinutes,
        this.range,
        this.isChargerConnected,
        this.chargingConnectionType,
        this.chargingStatus,
        this.chargingTarget
    )

    companion object ElectricChargingStateCodec {
        
        
        // Slots 2, 4 and 5 must be present: a null there, or a list shorter than seven, makes the
        // cast or the index throw.
        fun decode (pigeonVar_list: List<Any?>) = PbElectricChargingState(
            pigeonVar_list[0] as Long?,
            pigeonVar_list[1] as Long?,
            pigeonVar_list[2] as PbDistance,
            pigeonVar_list[3] as Boolean?,
            pigeonVar_list[4] as PbChargingConnectionType,
            pigeonVar_list[5] as PbChargingStatus,
            pigeonVar_list[6] as Long?
        )
    }
}
