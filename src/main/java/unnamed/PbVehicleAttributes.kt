/*
 * Stores descriptive vehicle attributes as nine ordered values. decode casts by position alone, so
 * toList and decode must keep identical positions.
 */
package unnamed

data class PbVehicleAttributes ( 
    val lastFetched: String,
    val model: String,
    val year: Long?,
    val color: Long?,
    val brand: PbBrand,
    val drivetrain: PbDriveTrain,
    val telematicsUnit: PbTelematicsUnit,
    val headUnitType: PbHeadUnitType,
    val headUnitRaw: String
) {
    /**
     * Keeps the same order as the constructor, from lastFetched at index 0 to headUnitRaw at index
     * 8.
     */
    fun toList (): List<Any?> = listOf(
        this.lastFetched,
        this.model,
        this.year,
        this.color,
        this.brand,
        this.drivetrain,
        this.telematicsUnit,
        this.headUnitType,
        this.headUnitRaw
    )

    companion object VehicleAttributesCodec {
        
        
        // Year and color at indices 2 and 3 are the only nullable slots. Any other null, or a list
        // shorter than nine, throws during decoding.
        fun decode (pigeonVar_list: List<Any?>) = PbVehicleAttributes(
            pigeonVar_list[0] as String,
            pigeonVar_list[1] as String,
            pigeonVar_list[2] as Long?,
            pigeonVar_list[3] as Long?,
            pigeonVar_list[4] as PbBrand,
            pigeonVar_list[5] as PbDriveTrain,
            pigeonVar_list[6] as PbTelematicsUnit,
            pigeonVar_list[7] as PbHeadUnitType,
            pigeonVar_list[8] as String
        )
    }
}
