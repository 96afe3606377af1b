/*
 * Background job for WorkManager that refreshes the object returned by
 * AppDatabaseHolder.widgets().remainingMileageWidget() and reports the outcome as the job's
 * Result.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BMWRemainingMileageWorkManager(
    appContext: Context,
    params: WorkerParameters
): CoroutineWorker(appContext, params) {

    private val context: Context = appContext

    /**
     * The refresh runs on the main thread, and the worker finishes only after refresh() returns or
     * throws.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Main) {
        return@withContext try {
            AppDatabaseHolder.widgets().remainingMileageWidget().refresh()
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
