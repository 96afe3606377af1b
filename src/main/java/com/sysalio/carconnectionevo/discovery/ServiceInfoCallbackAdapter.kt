/*
 * Logs the NsdManager service info callbacks for loss and updates and forwards them to an
 * NsdUpdateListener. The class stays abstract because the registration-failure and unregistration
 * callbacks are left to subclasses.
 */
package com.sysalio.carconnectionevo.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import logging.Logger

public abstract class ServiceInfoCallbackAdapter(private val listener: NsdUpdateListener) : NsdManager.ServiceInfoCallback {

    override fun onServiceLost() {
        Logger.d("EVO: onServiceLost")
        listener.onServiceLost()
    }

    override fun onServiceUpdated(serviceInfo: NsdServiceInfo) {
        Logger.d("EVO: onServiceUpdated: $serviceInfo")
        listener.onServiceUpdated(serviceInfo)
    }
}
