package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import java.util.concurrent.TimeUnit

/**
 * Background work to download new image files for the widget
 */
internal class ImageWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    /**
     * Returns failure only when image path calculation throws. Result.failure is final, so this
     * request is not retried.
     */
    override suspend fun doWork(): Result {
        try {
            val container = WidgetAppContainer
            container.widgetLogger.logMessage("ImageWorker started")
            val imageService = container.imageService
            imageService.triggerCalculationOfImagePaths()
        } catch (e: Exception) {
            val container = WidgetAppContainer
            container.widgetLogger.logMessage("ImageWorker failed with exception: ${e.message}")
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * applyDelay maps delayStep to the initial delay: 1 gives 1 min, 2 gives 2 min, 3 gives 8 min,
     * 4 gives 15 min, 5 gives 1 h. Any other value, including 0 or negative, gives 1 day.
     */
    companion object ImageWorkScheduler {
        /**
         * Enqueues new work on WorkManager
         * @param context Used to get workManager
         * @param delayStep
         *  Used to increase the delay from 1 minute to 1 day
         */
        fun enqueueWork(context: Context, delayStep: Int) {
            val request = OneTimeWorkRequest.Builder(ImageWorker::class.java)

            request.applyDelay(delayStep)
                .build()
                .also {
                    // Plain enqueue, so each call adds another independent request and pending
                    // ones are not replaced.
                    WorkManager.getInstance(context).enqueue(it)
                }
        }

        /**
         * Used to configure the initial delay for the work request
         */
        fun OneTimeWorkRequest.Builder.applyDelay(delayStep: Int): OneTimeWorkRequest.Builder {
            val (delay, unit) =
                when (delayStep) {
                    1 -> 1L to TimeUnit.MINUTES
                    2 -> 2L to TimeUnit.MINUTES
                    3 -> 8L to TimeUnit.MINUTES
                    4 -> 15L to TimeUnit.MINUTES
                    5 -> 1L to TimeUnit.HOURS
                    else -> 1L to TimeUnit.DAYS
                }
            return setInitialDelay(delay, unit)
        }
    }
}
