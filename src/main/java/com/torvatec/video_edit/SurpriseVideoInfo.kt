/*
 * Holds a path, an index and a time. VideoMessageCodec carries it under tag 132 through the list
 * that toList builds and fromList reads back.
 */
package com.torvatec.video_edit

@Suppress("UNCHECKED_CAST")
data class SurpriseVideoInfo (
    val path: String,
    val index: Long,
    val time: Double
) {
    companion object {
        fun fromList(pigeonVar_list: List<Any?>): SurpriseVideoInfo {
            val path = pigeonVar_list[0] as String
            // Requires a Long here, so an Int index throws instead of being widened.
            val index = pigeonVar_list[1] as Long
            val time = pigeonVar_list[2] as Double

            return SurpriseVideoInfo(path, index, time)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            path,
            index,
            time,
        )
    }
}
