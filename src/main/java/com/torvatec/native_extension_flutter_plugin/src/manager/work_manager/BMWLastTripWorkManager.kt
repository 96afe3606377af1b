/*
 * Background job for WorkManager that refreshes the object returned by
 * AppDatabaseHolder.widgets().lastTripWidget() and reports the outcome as the job's Result.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BMWLastTripWorkManager(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    private val context: Context = appContext

    /**
     * refresh() runs on Dispatchers.Main, and doWork suspends until it returns or throws.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Main) {
        return@withContext try {
            AppDatabaseHolder.widgets().lastTripWidget().refresh()
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
