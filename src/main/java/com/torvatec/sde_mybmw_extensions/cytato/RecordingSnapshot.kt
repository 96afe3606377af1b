package com.torvatec.sde_mybmw_extensions.cytato

/**
 * The sizes in bytes of the current recording's streams.
 */
data class RecordingSnapshot(val sizesOfStreamsInBytes: List<Long>)
