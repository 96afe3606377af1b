package com.torvatec.sde_mybmw_extensions.cytato

/**
 * What a closed recording holds: the paths of the files written for its streams.
 */
sealed class RecordingResult {
    data class Completed(val filePaths: List<String>) : RecordingResult()

    data class Partial(val filePaths: List<String>) : RecordingResult()
}
