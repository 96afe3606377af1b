/*
 * Wraps the platform WifiManager to report Wi-Fi state and band support and to hold a multicast
 * lock, answering false or logging and doing nothing when the system returns no WifiManager.
 * Acquire stores a fresh lock in a field that release reads and then clears, so the two calls are
 * meant to be paired.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.net.wifi.WifiManager.MulticastLock
import android.os.Build
import di.DependencyContainer
import logging.Logger2

class WifiManagerController(context: Context) : WifiController {
    private var multicastLock: MulticastLock? = null
    private val wifiManager: WifiManager? = context.getSystemService(WifiManager::class.java)

    init {
        Logger2.instance.error("EVO: WifiManager fetched from OS is  ${if (wifiManager == null) "null" else "not null"}")
    }

    /**
     * Builds the controller from the Context registered in the dependency container.
     */
    constructor(dependencyContainer: DependencyContainer) : this(dependencyContainer.resolve(Context::class.java))

    override fun acquireMulticastLock() {
        wifiManager?.let {
            Logger2.instance.debug("EVO: acquire MulticastLock")
            multicastLock = it.createMulticastLock(MULTICAST_LOCK_TAG)
            multicastLock?.run {
                // Reference counting means each acquire on this lock needs its own matching
                // release before the lock stops being held.
                setReferenceCounted(true)
                acquire()
            }
        } ?: Logger2.instance.debug("EVO: can't acquire MulticastLock, WifiManager is null")
    }

    /**
     * The 6 GHz query exists only from Android R onward, so older devices report false without
     * calling it.
     */
    override fun is6GHzBandSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (wifiManager?.is6GHzBandSupported() ?: false)

    override fun releaseMulticastLock() {
        Logger2.instance.debug("EVO: trying to release MulticastLock")
        // An early return skips release when nothing was acquired or the lock is no longer held.
        if (wifiManager == null || multicastLock == null || multicastLock?.isHeld == false) {
            Logger2.instance.debug("EVO: MulticastLock was null or not held when trying to release.")
            return
        }
        multicastLock?.release()
        // Clearing the field makes further releases return early until acquire creates a new lock.
        multicastLock = null
        Logger2.instance.debug("EVO: MulticastLock released")
    }

    override fun is5GHzBandSupported(): Boolean = wifiManager?.is5GHzBandSupported() ?: false

    override fun isWifiEnabled(): Boolean = wifiManager?.isWifiEnabled ?: false

    companion object {
        private const val MULTICAST_LOCK_TAG = "CCEvoNsdMulticastLock"
    }
}
