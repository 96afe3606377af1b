/*
 * Identifies a vehicle report by reader id with an optional trunk state. It converts to and from a
 * two-element list holding the reader id and then the trunk state, and compares instances on both
 * fields.
 */
package unnamed

/** Report of a vehicle for the watch, identified by its reader id, with an optional trunk state. */
class WatchRkeVehicleReport(
    val readerId: String,
    val trunkState: WatchRkeTrunkState? = null
) {
    companion object {
        fun fromList(pigeonVar_list: List<Any?>): WatchRkeVehicleReport {
            val readerId = pigeonVar_list[0] as String
            // A null trunk state at index 1 is allowed. A missing or null reader id at index 0
            // makes the call throw.
            val trunkState = pigeonVar_list[1] as WatchRkeTrunkState?

            return WatchRkeVehicleReport(readerId, trunkState)
        }
    }


    fun toList(): List<Any?> = listOf(
        readerId,
        trunkState
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is WatchRkeVehicleReport) return false
        if (readerId != other.readerId) return false
        if (trunkState != other.trunkState) return false
        return true
    }


    override fun hashCode(): Int {
        var result = readerId.hashCode()
        result = 31 * result + (trunkState?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String = "PbWatchRkeVehicleReport(readerId=$readerId, trunkState=$trunkState)"

}
