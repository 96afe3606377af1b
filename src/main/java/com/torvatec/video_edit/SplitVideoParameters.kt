/*
 * Holds a split time, an input path and two output paths. Converts to and from a positional list
 * so VideoMessageCodec can carry it under type tag 133.
 */
package com.torvatec.video_edit

@Suppress("UNCHECKED_CAST")
data class SplitVideoParameters (
    val time: Double,
    val inputVideoPath: String,
    val outputFirstVideoPath: String,
    val outputSecondVideoPath: String
) {
    companion object {
        /**
         * Reads the time from index 0, then the three paths in toList order. A short list or an
         * entry of the wrong type throws.
         */
        fun fromList(pigeonVar_list: List<Any?>): SplitVideoParameters {
            val time = pigeonVar_list[0] as Double
            val inputVideoPath = pigeonVar_list[1] as String
            val outputFirstVideoPath = pigeonVar_list[2] as String
            val outputSecondVideoPath = pigeonVar_list[3] as String

            return SplitVideoParameters(time, inputVideoPath, outputFirstVideoPath, outputSecondVideoPath)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            time,
            inputVideoPath,
            outputFirstVideoPath,
            outputSecondVideoPath,
        )
    }
}
