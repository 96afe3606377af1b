package com.torvatec.sde_mybmw_extensions.cytato

/**
 * The bytes processed so far per stream name of a recording.
 */
class RecordingSettings(private val items: Map<String, Long>) {
    fun items(): Map<String, Long> = items
}
