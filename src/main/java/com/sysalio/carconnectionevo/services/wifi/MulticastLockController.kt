/*
 * Answers Wi-Fi capability queries and manages a multicast lock through the system WifiManager.
 * When that manager is null, every query returns false and the lock calls only log. Each acquire
 * creates a new reference-counted lock and overwrites the stored reference. Release acts only on
 * the stored lock and clears it afterwards, so a second release just logs.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import app.dependency.DependencyResolver
import logging.Logger2

class MulticastLockController constructor(context: Context) : WifiController {
    private val wifiManager = context.getSystemService(WifiManager::class.java)
    private var multicastLock: WifiManager.MulticastLock? = null

    init {
        Logger2.e("EVO: WifiManager fetched from OS is  ${if (wifiManager == null) "null" else "not null"}")
    }

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(Context::class.java)
    )

    /**
     * The SDK check short-circuits first, so is6GHzBandSupported, which needs Android 11 (R), is
     * never called on older versions.
     */
    override fun is6GHzBandSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (wifiManager?.is6GHzBandSupported ?: false)

    override fun isWifiEnabled(): Boolean = wifiManager?.isWifiEnabled ?: false

    override fun is5GHzBandSupported(): Boolean = wifiManager?.is5GHzBandSupported ?: false

    override fun acquireMulticastLock() {
        wifiManager?.let { manager ->
            Logger2.d("EVO: acquire MulticastLock")
            val lock = manager.createMulticastLock("CCEvoNsdMulticastLock")
            multicastLock = lock
            lock.setReferenceCounted(true)
            lock.acquire()
        } ?: Logger2.d("EVO: can't acquire MulticastLock, WifiManager is null")
    }

    override fun releaseMulticastLock() {
        Logger2.d("EVO: trying to release MulticastLock")
        val lock = multicastLock
        // Covers a lock that was never acquired, one already released, and one the system no
        // longer holds.
        if (wifiManager == null || lock == null || !lock.isHeld()) {
            Logger2.d("EVO: MulticastLock was null or not held when trying to release.")
            return
        }
        lock.release()
        multicastLock = null
        Logger2.d("EVO: MulticastLock released")
    }

    companion object
}
