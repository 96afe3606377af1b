/*
 * A resolve callback that logs failures and passes resolved services to an optional listener.
 */
package com.sysalio.carconnectionevo.discovery.legacy

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import logging.Logger2

class ServiceResolveListener : NsdManager.ResolveListener {

    /**
     * Null until setListener is called; results that arrive earlier are logged and dropped.
     */
    private var listener: LegacyNsdListener? = null

    internal fun setListener(
        listener: LegacyNsdListener?,
    ) {
        this.listener = listener
    }
    /**
     * Only logged; the listener is never told about the failure.
     */
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Logger2.e("EVO: Resolve failed: serviceInfo: $serviceInfo, errorCode: $errorCode")
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        Logger2.d("EVO: Resolve Succeeded. $serviceInfo")
        listener?.onServiceResolved(serviceInfo)
    }
}
