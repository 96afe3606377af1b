package com.torvatec.video_edit

/**
 * Start time, end time and the rect origin are Double, while the rect width and height are Long.
 */
@Suppress("UNCHECKED_CAST")
data class CropVideoParameters (
    val inputVideoPath: String,
    val outputVideoPath: String,
    val startTime: Double,
    val endTime: Double,
    val rectX: Double,
    val rectY: Double,
    val rectWidth: Long,
    val rectHeight: Long
) {
    companion object {
        /**
         * Entries are positional, with input path at index 0 through rect height at index 7,
         * matching toList. A short list or a wrong type throws; integers may arrive as Int or
         * Long.
         */
        fun fromList(pigeonVar_list: List<Any?>): CropVideoParameters {
            val inputVideoPath = pigeonVar_list[0] as String
            val outputVideoPath = pigeonVar_list[1] as String
            val startTime = pigeonVar_list[2] as Double
            val endTime = pigeonVar_list[3] as Double
            val rectX = pigeonVar_list[4] as Double
            val rectY = pigeonVar_list[5] as Double
            val rectWidth = (pigeonVar_list[6] as Number).toLong()
            val rectHeight = (pigeonVar_list[7] as Number).toLong()

            return CropVideoParameters(inputVideoPath, outputVideoPath, startTime, endTime, rectX, rectY, rectWidth, rectHeight)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            inputVideoPath,
            outputVideoPath,
            startTime,
            endTime,
            rectX,
            rectY,
            rectWidth,
            rectHeight,
        )
    }
}
