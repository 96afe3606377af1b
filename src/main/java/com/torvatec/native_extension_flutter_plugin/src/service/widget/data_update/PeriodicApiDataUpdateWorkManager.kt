/*
 * Schedules or cancels one unique periodic WorkManager job, named DataUpdateWork, that runs
 * ApiDataUpdateWorker. Both public methods refresh the widget registry, log the power state and
 * work out from the active widgets which refreshes are needed. If none are needed the job is
 * cancelled; otherwise it is enqueued with one true flag per needed refresh. cancelAndEnqueueWork
 * replaces an existing job, while updateWork keeps it and swaps in the new request.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetRegistry
import app.device2.Logger2
import app.device2.PowerStateLogger
import units.WidgetViewModels
import java.util.concurrent.TimeUnit

public class PeriodicApiDataUpdateWorkManager(
    private val context: Context,
    private val widgetMetaInfoManager: WidgetRegistry,
    private val logger: Logger2,
    private val powerOptionsLogger: PowerStateLogger,
) {
    public fun cancelAndEnqueueWork() {
        logger.logInfo("PeriodicApiDataUpdateWorkManager - cancelAndEnqueueWork called")

        enqueueWork(ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE)
    }

    public fun updateWork() {
        logger.logInfo("PeriodicApiDataUpdateWorkManager - updateWork called")

        enqueueWork(ExistingPeriodicWorkPolicy.UPDATE)
    }

    private fun enqueueWork(existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy) {
        // The registry is refreshed first so that getRequiredUpdates filters against the widgets
        // that exist now.
        widgetMetaInfoManager.refresh()
        powerOptionsLogger.logPowerState()
        val requiredUpdates = getRequiredUpdates()
        if (requiredUpdates.isEmpty()) {
            logger.logInfo("PeriodicApiDataUpdateWorkManager - No updates required, cancelling work")
            WorkManager.getInstance(context).cancelUniqueWork("DataUpdateWork")
            return
        }

        logger.logInfo("PeriodicApiDataUpdateWorkManager - Enqueue work with required updates: $requiredUpdates")

        // Example: if only trip widgets are active, the input data is isTripsUpdateRequired=true
        // alone, and the worker reads the vehicle flag as false.
        val updateRequest = buildWorkRequest(
            requiredUpdates.map { update -> update to true }.toTypedArray()
        )

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "DataUpdateWork", existingPeriodicWorkPolicy, updateRequest
        )
    }

    /**
     * The returned keys must match the strings ApiDataUpdateWorker reads, or the worker will treat
     * that refresh as not required.
     */
    private fun getRequiredUpdates(): List<String> {
        // Determine which data types are needed based on the matching widgets
        val activeVehicleStateWidgetIds = widgetMetaInfoManager.filterWidgetIds(
            WidgetViewModels.compactWidgetTypes
        )
        val activeTripWidgetIds = widgetMetaInfoManager.filterWidgetIds(
            WidgetViewModels.tripWidgetTypes
        )

        return listOf(
            "isVehicleStateUpdateRequired".takeIf { activeVehicleStateWidgetIds.isNotEmpty() },
            "isTripsUpdateRequired".takeIf { activeTripWidgetIds.isNotEmpty() },
        ).mapNotNull { it }
    }

    /**
     * Requests a run every 15 minutes, the minimum period WorkManager allows, only while a network
     * is connected and after a five-second initial delay; a low battery does not hold the work
     * back.
     */
    private fun buildWorkRequest(inputData: Array<out Pair<String, Any>>): PeriodicWorkRequest {
        return PeriodicWorkRequest.Builder(
            ApiDataUpdateWorker::class.java,
            15,
            TimeUnit.MINUTES,
        ).setInputData(workDataOf(*inputData))
            .addTag("DataUpdateWorkRequest")
            .setConstraints(
                Constraints.Builder()
                    .setRequiresBatteryNotLow(false)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).setInitialDelay(5, TimeUnit.SECONDS)
            .build()
    }
}
