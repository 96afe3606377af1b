package com.torvatec.video_edit

@Suppress("UNCHECKED_CAST")
data class VideoTextColor (
    val red: Long,
    val green: Long,
    val blue: Long,
    val alpha: Long
) {
    companion object {
        /**
         * Reads four Long channels in red, green, blue, alpha order; no range is checked.
         */
        fun fromList(pigeonVar_list: List<Any?>): VideoTextColor {
            val red = pigeonVar_list[0] as Long
            val green = pigeonVar_list[1] as Long
            val blue = pigeonVar_list[2] as Long
            val alpha = pigeonVar_list[3] as Long

            return VideoTextColor(red, green, blue, alpha)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            red,
            green,
            blue,
            alpha,
        )
    }
}
