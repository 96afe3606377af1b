/*
 * Creates each CytaTo recording as an AppRecording from a date and storage.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import java.util.Date

internal class RecordingFactory {
    fun createRecording(at: Date, storage: RecordingStorage): CytaTo {
        return AppRecording(at, storage)
    }
}
