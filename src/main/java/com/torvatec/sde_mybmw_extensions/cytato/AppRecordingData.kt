package com.torvatec.sde_mybmw_extensions.cytato

/**
 * Wrapper around raw bytes of a recording
 * Prefixed with a type representing what kind of data was send
 */
data class AppRecordingData(
    val streamName: String,
    val type: AppRecordingDataType,
    val content: ByteArray
) {
    /**
     * The generated equals would compare the ByteArray by reference. Comparing content makes equal
     * payloads equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppRecordingData

        if (streamName != other.streamName) return false
        if (type != other.type) return false
        if (!content.contentEquals(other.content)) return false

        return true
    }

    /**
     * Uses contentHashCode to stay consistent with the content-based equals.
     */
    override fun hashCode(): Int {
        var result = streamName.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + content.contentHashCode()
        return result
    }
}
