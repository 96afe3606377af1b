/*
 * Carries a capacity value and link id, converting to and from a two-element positional list and
 * comparing by both fields.
 */
package com.torvatec.car_connection

/**
 * Bridge capacity message.
 */
class BridgeCapacity(
    val capacityValue: Long,
    val linkId: String
) {
    companion object {
        fun fromList(list: List<Any?>): BridgeCapacity {
            // Slot 0 may hold an Int or a Long; an Int such as 5 is widened to 5L, and any other
            // type throws ClassCastException.
            val capacityValue = if (list[0] is Int) (list[0] as Int).toLong() else list[0] as Long
            val linkId = list[1] as String
            return BridgeCapacity(capacityValue, linkId)
        }
    }
    /**
     * Keeps fromList's order: value, then link id.
     */
    fun toList(): List<Any?> {
        return listOf<Any?>(
            capacityValue,
            linkId,
        )
    }
    override fun equals(other: Any?): Boolean {
        if (other !is BridgeCapacity) {
            return false
        }
        if (this === other) {
            return true
        }
        if (capacityValue != other.capacityValue) {
            return false
        }
        return linkId == other.linkId
    }

    override fun hashCode(): Int = capacityValue.hashCode() * 31 + linkId.hashCode()

    override fun toString(): String = "BridgeCapacity(capacityValue=$capacityValue, linkId=$linkId)"
}
