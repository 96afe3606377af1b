/*
 * WorkManager job that pauses 125 seconds on the main dispatcher, then refreshes the vehicle
 * status widget from AppDatabaseHolder and calls its updateUi.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RefreshBMWVehicleStatusUIWorkManager(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext,params){
    override suspend fun doWork(): Result = withContext(Dispatchers.Main){
        runCatching {
            delay(1000 * 125)
        }.getOrElse {
            // If the delay is interrupted, for example by cancellation, the job reports failure
            // and skips the refresh.
            return@withContext Result.failure()
        }
        return@withContext kotlin.runCatching {
            val db =  AppDatabaseHolder
            db.widgets().vehicleStatusWidget().refresh()
            db.widgets().vehicleStatusWidget().updateUi()
            Result.success()
        }.getOrElse {
            // A throw from either widget call ends the job as failure.
            Result.failure()
        }
    }
}
