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
         * Reads four channels (Int or Long) in red, green, blue, alpha order; no range is checked.
         */
        fun fromList(pigeonVar_list: List<Any?>): VideoTextColor {
            val red = (pigeonVar_list[0] as Number).toLong()
            val green = (pigeonVar_list[1] as Number).toLong()
            val blue = (pigeonVar_list[2] as Number).toLong()
            val alpha = (pigeonVar_list[3] as Number).toLong()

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
