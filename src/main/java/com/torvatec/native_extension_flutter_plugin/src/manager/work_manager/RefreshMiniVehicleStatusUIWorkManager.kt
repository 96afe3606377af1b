/*
 * Waits 125 seconds on the main dispatcher, then refreshes the mini vehicle-status widget and
 * redraws its UI. The outcome is reported to WorkManager as success or failure.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RefreshMiniVehicleStatusUIWorkManager(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result =
        withContext(Dispatchers.Main) {
            try {
                delay(2 * 60 * 1000L + 5 * 1000L) // 2 min 5 s, 125000 milliseconds
            } catch (throwable: Throwable) {
                // A cancellation while waiting surfaces as a throwable from delay. It ends the
                // work as failure before the widget is touched.
                return@withContext Result.failure()
            }
            return@withContext try {
                // Both calls share one try, so a throw from refresh skips updateUi and yields
                // failure with no retry.
                AppDatabaseHolder.widgets().miniVehicleStatusWidget().refresh()
                AppDatabaseHolder.widgets().miniVehicleStatusWidget().updateUi()
                Result.success()
            } catch (throwable: Throwable) {
                Result.failure()
            }
        }
}
