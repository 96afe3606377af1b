/*
 * WorkManager job that refreshes the mini BridaZa widget reached through AppDatabaseHolder, with
 * the work running on the main dispatcher.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import db.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MiniBridaZaWorkManager(context: Context, params: WorkerParameters) : CoroutineWorker(context,params) {
    override suspend fun doWork(): Result = withContext(Dispatchers.Main){
        return@withContext kotlin.runCatching{
            val db =  AppDatabaseHolder
            db.widgets().miniBridaZaWidget().refresh()
            Result.success()
        }.getOrElse {
            // Any throwable from the widget lookup or refresh becomes failure, which WorkManager
            // does not retry.
            Result.failure()
        }
    }
}
