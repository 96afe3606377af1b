/*
 * Background job for WorkManager that refreshes the object returned by
 * AppDatabaseHolder.widgets().tripStatisticsWidget() and reports the outcome as the job's Result.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BMWTripStatisticsWorkManager(
    appContext: Context,
    params: WorkerParameters
): CoroutineWorker(appContext, params) {

    /**
     * refresh() is called on Dispatchers.Main; success is returned only if it completes without
     * throwing.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Main) {
        return@withContext try {
            AppDatabaseHolder.widgets().tripStatisticsWidget().refresh()
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
