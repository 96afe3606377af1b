/*
 * Runs an Android service that owns at most one BluetoothCoexServer, built for the car brand named
 * in the start intent and stopped when the service is destroyed. onStartCommand checks the brand
 * extra and then calls startup. onDestroy calls shutdown. Both take the same lock and check the
 * isStarted flag, so repeated start commands never build a second server.
 */
package com.sysalio.connected.coex

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.sysalio.connected.coex.server.BluetoothCoexServer
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import logging.Logger2
import java.io.IOException

class CoexService : Service() {

    /**
     * Stays null before startup, after shutdown, or when the constructor threw IOException; it is
     * only read or written while holding lock.
     */
    private var coexServer: BluetoothCoexServer? = null
    /**
     * Set by startup and cleared by shutdown, both under lock; while true, later start commands
     * are ignored.
     */
    private var isStarted: Boolean = false
    private val lock = Any()

    init {
        Logger2.v("ctor()")
    }

    fun finalize() {
        Logger2.v("finalize()")
    }

    /**
     * Returning null means the service can be started but not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        Logger2.v("onDestroy()")
        shutdown()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        Logger2.v("onStartCommand($intent, $flags, $startId)")
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            // A missing extra throws out of onStartCommand instead of being skipped.
            val carBrand = intent.getStringExtra("EXTRA_CAR_BRAND") ?: throw IllegalArgumentException(
                "The EXTRA_CAR_BRAND can not be null"
            )
            // Only three exact, case-sensitive brand strings pass; any other value throws before
            // startup runs.
            if (carBrand != "BMW" && carBrand != "MINI" && carBrand != "TOYOTA") {
                throw IllegalArgumentException("Invalid car brand $carBrand was provided. Only use the CoexConstants.CAR_BRAND_MINI or CoexConstants.CAR_BRAND_BMW or CoexConstants.CAR_BRAND_TOYOTA constants")
            }
            startup(carBrand)
        } else {
            Logger2.d("onStartCommand() Intent == null, do nothing")
        }
        // If the process is killed, the system restarts the service and hands it the last
        // delivered intent again.
        return Service.START_REDELIVER_INTENT
    }

    private fun shutdown() {
        Logger2.v("shutdown()")
        synchronized(lock) {
            if (isStarted) {
                // The ?. call covers a server whose construction failed in startup.
                coexServer?.stop()
                coexServer = null
                isStarted = false
            }
        }
    }

    private fun startup(carBrand: String) {
        Logger2.v("startup(%s)", carBrand)
        synchronized(lock) {
            // The brand from the first start command stays in effect until shutdown.
            if (!isStarted) {
                try {
                    coexServer = BluetoothCoexServer(this, carBrand)
                } catch (e: IOException) {
                    Logger2.w(
                        e,
                        "IOException while creating BluetoothConnectionMonitor. This normally happens if the BluetoothAdapter is null and therefore no Bluetooth is available (like Simulator)"
                    )
                }

                coexServer?.start()
                isStarted = true
            } else {
                Logger2.d("startup(): Already started. Do nothing")
            }
        }
    }

}
