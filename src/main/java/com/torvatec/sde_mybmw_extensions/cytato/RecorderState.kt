/*
 * Recorder lifecycle states: idle, closed with a result, or finished.
 */
package com.torvatec.sde_mybmw_extensions.cytato

sealed class RecorderState {
    object Idle : RecorderState()
    data class Closed(val result: RecordingResult) : RecorderState()
    object Finished : RecorderState()
}
