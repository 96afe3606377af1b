/*
 * Builds a new CytaToService on each call. Recordings are stored under the application cache
 * directory through a RecordingStorage, which, together with a new SmeManager, backs the
 * AppRecordingSmeProvider.
 */
package com.torvatec.sde_mybmw_extensions

import android.content.Context
import com.torvatec.sde_mybmw_extensions.cytato.CytaToService
import com.torvatec.sde_mybmw_extensions.cytato.AppRecordingSmeProvider
import com.torvatec.sde_mybmw_extensions.cytato.RecordingStorage
import com.torvatec.sde_mybmw_extensions.cytato.SmeManager

class CytaToServiceFactory(private val context: Context) {
    fun createService(): CytaToService {
        val recordingStorage = RecordingStorage(context.cacheDir)
        val smeManager = SmeManager()
        val smeProvider = AppRecordingSmeProvider(recordingStorage, smeManager)
        return CytaToService(smeProvider)
    }
}
