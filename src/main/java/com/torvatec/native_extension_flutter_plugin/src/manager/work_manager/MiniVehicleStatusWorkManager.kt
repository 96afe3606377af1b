/*
 * WorkManager job that refreshes the mini vehicle status widget reached through AppDatabaseHolder,
 * switching to the main dispatcher before touching it.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MiniVehicleStatusWorkManager(private val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext,params) {
    override suspend fun doWork(): Result = withContext(Dispatchers.Main){
        // Any exception from the lookup or refresh ends the job as failure rather than propagating
        // out of doWork.
        return@withContext kotlin.runCatching{
            val db =  AppDatabaseHolder
            db.widgets().miniVehicleStatusWidget().refresh()
            Result.success()
        }.getOrElse {
            Result.failure()
        }
    }
}
