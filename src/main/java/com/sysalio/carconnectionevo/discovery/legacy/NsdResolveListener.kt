/*
 * Receives legacy NsdManager resolve results and hands resolved services to whatever
 * LegacyNsdListener is set at that moment; failures are only logged.
 */
package com.sysalio.carconnectionevo.discovery.legacy

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import logging.Logger

@Suppress("Deprecation", "DEPRECATION")
public class NsdResolveListener : NsdManager.ResolveListener {
    private var listener: LegacyNsdListener? = null
    /**
     * The listener can be swapped, or cleared with null, at any time. Results that arrive while
     * none is set are dropped.
     */
    public fun setListener(listener: LegacyNsdListener?) {
        this.listener = listener
    }

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Logger.e("EVO: Resolve failed: serviceInfo: $serviceInfo, errorCode: $errorCode")
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        Logger.d("EVO: Resolve Succeeded. $serviceInfo")
        listener?.onServiceResolved(serviceInfo)
    }
}
