/*
 * Returns an AppRecording, typed as CytaTo, for a start time and storage.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import java.util.Date

class AppRecordingFactory {
    fun create(at: Date, storage: RecordingStorage): CytaTo {
        return AppRecording(at, storage)
    }
}
