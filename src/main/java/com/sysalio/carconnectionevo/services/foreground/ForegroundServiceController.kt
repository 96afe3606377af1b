/*
 * Drives a foreground service from a StateFlow of ServiceState. handleStartCommand starts the
 * foreground notification and then collects the flow. Every state other than DISCONNECTED rebuilds
 * the notification and takes a wake lock, while DISCONNECTED runs doEndForeground. Stopping waits
 * until the service has run at least 2000 ms, using a delayed runnable on the main-thread handler.
 * serviceStartTime and stateJob are the state these steps share.
 */
package com.sysalio.carconnectionevo.services.foreground

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import bluetooth.ForegroundServiceHelper
import timber.log.Timber
import com.sysalio.carconnectionevo.ConnectionIcons
import com.sysalio.carconnectionevo.api.NotificationSettings
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class ForegroundServiceController(
    private val service: ForegroundServiceHelper,
    private val notificationFactory: NotificationFactory,
    private val wakeLockManager: WakeLockManager,
    private val serviceStateFlow: StateFlow<ServiceState>,
    private val synchronizationScope: CoroutineScope,
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper()),
    private val platformApiAvailabilityChecker: SdkVersionChecker = SdkVersionChecker(),
) {
    companion object {
        private const val MIN_TIMEOUT_END_SERVICE_AFTER_SERVICE_STARTUP_MS = 2000L
        private const val NOTIFICATION_ID = 572951923
        private const val NOTIFICATION_SETTINGS_EXTRA_DATA = "NOTIFICATION_SETTINGS_EXTRA"

        private val DEFAULT_SETTINGS = NotificationSettings(
            "car_connection_evo",
            "CarConnection",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ConnectionIcons.ic_connection_notification,
        )
    }

    /**
     * Uptime in ms recorded just after each start; doEndForeground measures run time against it.
     */
    private var serviceStartTime: Long = 0L

    /**
     * Collection job from the latest handleStartCommand; it is cleared when the service stops or
     * is destroyed.
     */
    private var stateJob: Job? = null

    /**
     * Example: a service started at uptime 10,000 and asked to stop at 10,500 has run 500 ms, so a
     * stop is posted 1,500 ms later. That runnable acts only if the state is then DISCONNECTED; it
     * calls this method again, which now passes the check.
     */
    fun doEndForeground() {
        with(Timber) {
            d("EVO: FgService doEndForeground")
            // the service has to run for a minimum time before it may be stopped
            val timeServiceRunning = SystemClock.uptimeMillis() - serviceStartTime
            if (timeServiceRunning < MIN_TIMEOUT_END_SERVICE_AFTER_SERVICE_STARTUP_MS) {
                d("EVO: Service cannot be stopped after running only for $timeServiceRunning ms. " +
                        "Going to post stop runnable")
                postDelayedStop(
                    MIN_TIMEOUT_END_SERVICE_AFTER_SERVICE_STARTUP_MS - timeServiceRunning
                ) {
                    if (serviceStateFlow.value == ServiceState.DISCONNECTED) {
                        this@ForegroundServiceController.doEndForeground()
                    } else {
                        Timber.d("EVO: Stopping ForegroundService not needed. " +
                                "state is ${serviceStateFlow.value}")
                    }
                }
            } else {
                // Collection is cancelled first so no later state restarts the foreground; then
                // the notification is removed, the service stops and the wake lock is released.
                stateJob?.cancel()
                stateJob = null
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
                wakeLockManager.releaseWakeLock()
                d("EVO: Logic stopped foregroundService")
            }
        }
    }

    /**
     * Posting with the same NOTIFICATION_ID replaces the notification already shown, so each call
     * updates it for the new state.
     */
    fun doStartForeground(state: ServiceState, notificationSettings: NotificationSettings) {
        with(Timber) {
            d("EVO: doStartForeground: $state")

            val notification = notificationFactory.buildNotification(state, notificationSettings)
            if (platformApiAvailabilityChecker.isAtLeastQ()) {
                try {
                    service.startForegroundWithType(
                        NOTIFICATION_ID,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
                    )
                } catch (e: IllegalStateException) {
                    // Returning here skips the wake lock, so none is held when the start was
                    // refused.
                    Timber.e("EVO: FgService not allowed to start from background. ${e.message}")
                    return
                }
            } else {
                service.startForeground(NOTIFICATION_ID, notification)
            }
            d("EVO: FgService started foreground for ServiceState $state")
            wakeLockManager.acquireWakeLock(state)
        }
    }

    /**
     * Always returns START_NOT_STICKY, so the system does not recreate the service after killing
     * it.
     */
    fun handleStartCommand(
        intent: Intent?,
    ): Int {
        with(Timber) {
            d("EVO: FgService onStartCommand($intent) called")
            val notificationSettings = intent?.getParcelableExtra<NotificationSettings>(NOTIFICATION_SETTINGS_EXTRA_DATA)

            // Without settings, the service still starts in the foreground with DEFAULT_SETTINGS
            // and then asks to stop. Since it has just started, the stop is posted for about 2000
            // ms later and happens only if the state is DISCONNECTED by then.
            if (notificationSettings == null) {
                e("could not get extra $NOTIFICATION_SETTINGS_EXTRA_DATA from intent $intent. " +
                        "Going to start and immediately stop foreground when minimum delay of " +
                        "$MIN_TIMEOUT_END_SERVICE_AFTER_SERVICE_STARTUP_MS ms is reached"
                )
                doStartForeground(serviceStateFlow.value, DEFAULT_SETTINGS)
                serviceStartTime = SystemClock.uptimeMillis()
                doEndForeground()
                return Service.START_NOT_STICKY
            }

            doStartForeground(serviceStateFlow.value, notificationSettings)
            serviceStartTime = SystemClock.uptimeMillis()
            d("EVO: FgService serviceStartTime: $serviceStartTime")
            // Synchronizing service state
            stateJob = synchronizationScope.launch {
                serviceStateFlow.collect { state ->
                    when (state) {
                        ServiceState.DISCONNECTED -> {
                            d("EVO: FgService is shutting down. ServiceState: $state")
                            doEndForeground()
                        }
                        else -> doStartForeground(state, notificationSettings)
                    }
                }
            }
        }
        return Service.START_NOT_STICKY
    }

    fun cancelStateJob() {
        Timber.d("EVO: onDestroy called. Cancelling serviceStateJob")
        stateJob?.cancel()
        stateJob = null
    }

    /**
     * Runs the action on the main thread after delayMillis; the Boolean is the result of
     * Handler.postDelayed, true when the runnable was queued.
     */
    private fun postDelayedStop(delayMillis: Long, action: () -> Unit): Boolean =
        mainThreadHandler.postDelayed({ action() }, delayMillis)
}
