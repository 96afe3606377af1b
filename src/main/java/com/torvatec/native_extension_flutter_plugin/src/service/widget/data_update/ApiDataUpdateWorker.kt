/*
 * Runs as a WorkManager coroutine worker that reads two boolean flags from its input data and
 * refreshes vehicle state and trips data through the widget module's update services. doWork reads
 * the flags and passes them to executeApiUpdates, which runs both refreshes as sibling coroutines
 * in one coroutineScope, so doWork returns only after both finish; any thrown error becomes a
 * failed result.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.device2.Logger2

internal class ApiDataUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    private val logger: Logger2 = WidgetAppContainer.widgetLogger

    override suspend fun doWork(): Result {
        return try {
            logger.logInfo("ApiDataUpdateWorker - doWork")
            // A missing key reads as false, so a run with neither flag set refreshes nothing but
            // still reports success.
            val isVehicleStateUpdateNeeded = inputData.getBoolean(
                "isVehicleStateUpdateRequired", false
            )
            val isTripsUpdateNeeded = inputData.getBoolean("isTripsUpdateRequired", false)
            executeApiUpdates(isVehicleStateUpdateNeeded, isTripsUpdateNeeded)
            logger.logInfo("ApiDataUpdateWorker - doWork completed successfully")
            Result.success()
        } catch (e: Throwable) {
            logger.logError("ApiDataUpdateWorker - doWork error", e)
            Result.failure()
        }
    }

    private suspend fun executeApiUpdates(
        isVehicleStateUpdateRequired: Boolean,
        isTripsUpdateRequired: Boolean,
    ) {
        // If one refresh throws, the scope cancels its sibling and rethrows into doWork's catch,
        // so the whole run reports failure.
        coroutineScope {
            launch {
                if (isVehicleStateUpdateRequired) {
                    logger.logInfo("ApiDataUpdateWorker - Refreshing vehicle state")
                    WidgetAppContainer.widgetModule.vehicleStatusApiUpdateService.fetchUpdate()
                }
            }
            launch {
                if (isTripsUpdateRequired) {
                    logger.logInfo("ApiDataUpdateWorker - Refreshing trips data")
                    WidgetAppContainer.widgetModule.tripsApiUpdateService.fetchUpdate()
                }
            }
        }
    }
}
