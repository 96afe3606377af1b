/*
 * Pairs a tire's details and status, both optional, and converts them to and from a two-slot list
 * with details first and status second.
 */
package unnamed

/**
 * Per-tire state including details and status.
 */
data class PbVehicleTire(
    val details: VehicleTireDetails? = null,
    val status: PbVehicleTireStatus? = null,
) {

    fun toList(): List<Any?> {
        return listOf(
            details,
            status,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PbVehicleTire) {
            return false
        }
        if (details != other.details) {
            return false
        }
        if (status != other.status) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an empty tire hashes to 0, and a tire with only status set
        // hashes to the hash of that status.
        var result = details?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    companion object {

        fun fromList(pigeonVar_list: List<Any?>): PbVehicleTire {
            val details = pigeonVar_list[0] as VehicleTireDetails?
            val status = pigeonVar_list[1] as PbVehicleTireStatus?
            return PbVehicleTire(details, status)
        }
    }
}
