/*
 * Pairs a security overview mode with its last-update string and maps both to and from a
 * two-element list, with the mode at index 0 and the time at index 1. equals and hashCode use both
 * fields.
 */
package unnamed

/** Security overview mode together with the time of its last update. */
class SecurityOverviewModeState(
    val mode: PbSecurityOverviewMode,
    val lastUpdatedAt: String
) {
    companion object {
        fun fromList(pigeonVar_list: List<Any?>): SecurityOverviewModeState {
            val mode = pigeonVar_list[0] as PbSecurityOverviewMode
            val lastUpdatedAt = pigeonVar_list[1] as String

            return SecurityOverviewModeState(mode, lastUpdatedAt)
        }
    }


    fun toList(): List<Any?> = listOf(
        mode,
        lastUpdatedAt
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is SecurityOverviewModeState) return false
        if (mode != other.mode) return false
        if (lastUpdatedAt != other.lastUpdatedAt) return false
        return true
    }


    /**
     * Computes 31 times the mode hash plus the time hash. For example, hashes 2 and 5 give 67, and
     * Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + lastUpdatedAt.hashCode()
        return result
    }


    override fun toString(): String = "PbSecurityOverviewModeState(mode=$mode, lastUpdatedAt=$lastUpdatedAt)"

}
