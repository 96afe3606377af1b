/*
 * Android service that hands all start, stop and notification work to a
 * ForegroundServiceController built in onCreate. The state flow it watches and its coroutine scope
 * live in the companion object, so every instance shares them. setServiceStateFlow must be called
 * before the service is created, because the controller captures the flow only once, at creation.
 * Until then the flow holds only ServiceState.INITIAL.
 */
package com.sysalio.carconnectionevo.services.foreground

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import bluetooth.ForegroundServiceHelper
import timber.log.Timber
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * {@link Service} CarConnection Evo.
 */
class CarConnectionEvoForegroundService() : Service() {

    companion object {
        /**
         * SupervisorJob keeps one failing child coroutine from cancelling the whole shared scope,
         * and the IO dispatcher runs state collection off the main thread.
         */
        private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private var serviceStateFlow: StateFlow<ServiceState> = MutableStateFlow(ServiceState.INITIAL)

        fun setServiceStateFlow(serviceStateFlow: StateFlow<ServiceState>) {
            this.serviceStateFlow = serviceStateFlow
        }
    }

    /**
     * Assigned in onCreate; onStartCommand and onDestroy rely on it already existing.
     */
    private lateinit var logic: ForegroundServiceController

    /**
     * Returning null means clients cannot bind; the service is only ever started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    override fun onCreate() {
        Timber.d("EVO: FgService onCreate() called")
        logic = ForegroundServiceController(
            service = ForegroundServiceHelper(this),
            notificationFactory = NotificationFactory(applicationContext),
            wakeLockManager = WakeLockManager(applicationContext),
            serviceStateFlow = serviceStateFlow,
            synchronizationScope = serviceScope,
            mainThreadHandler = Handler(Looper.getMainLooper()),
        )
        super.onCreate()
    }

    override fun onDestroy() {
        Timber.w("EVO: FgService onDestroy()")
        // Stops the state collection so that states arriving after destruction no longer touch
        // notifications.
        logic.cancelStateJob()
        super.onDestroy()
    }

    override fun onLowMemory() {
        Timber.w("EVO: FgService Low memory!")
        super.onLowMemory()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(
            this,
            intent,
            flags,
            startId
        )
        Timber.d("EVO: FgService onStartCommand($intent, $flags, $startId) called")
        return logic.handleStartCommand(intent)
    }
}
