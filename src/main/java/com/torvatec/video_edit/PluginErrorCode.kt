package com.torvatec.video_edit

/**
 * Pigeon enum, carried by VideoMessageCodec under tag 129 as its raw value.
 */
enum class PluginErrorCode(val raw: Int) {
    ;

    companion object {
        fun ofRaw(raw: Int): PluginErrorCode? = entries.firstOrNull { it.raw == raw }
    }
}
