/*
 * Delayed WorkManager job that waits on the main dispatcher, then refreshes the remaining-mileage
 * widget from AppDatabaseHolder and calls its updateUi. The wait and the widget calls are guarded
 * separately, and each turns an exception into failure.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RefreshBMWRemainingMileageUIWorkManager(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext,params){
    override suspend fun doWork(): Result = withContext(Dispatchers.Main){
        runCatching {
            // 1000 * 125 = 125,000 ms, which is 125 seconds.
            delay(1000 * 125)
        }.getOrElse {
            return@withContext Result.failure()
        }
        return@withContext kotlin.runCatching {
            val db =  AppDatabaseHolder
            db.widgets().remainingMileageWidget().refresh()
            db.widgets().remainingMileageWidget().updateUi()
            Result.success()
        }.getOrElse {
            Result.failure()
        }
    }
}
