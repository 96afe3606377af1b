/*
 * Sealed set of read outcomes; only Closed carries a RecordingResult.
 */
package com.torvatec.sde_mybmw_extensions.cytato

internal sealed class ReadResult {
    object Empty: ReadResult()
    object Done: ReadResult()
    data class Closed(val result: RecordingResult): ReadResult()
}
