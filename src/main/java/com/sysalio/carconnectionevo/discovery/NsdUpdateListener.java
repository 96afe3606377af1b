package com.sysalio.carconnectionevo.discovery;

import android.net.nsd.NsdServiceInfo;

/**
 * A service update listener.
 */
public interface NsdUpdateListener {
    /**
     * Callback which is invoked when a particular service is updated.
     *
     * @param info The updated [NsdServiceInfo]
     */
    void onServiceUpdated(NsdServiceInfo info);

    /**
     * Callback which is invoked when the registered service is lost.
     */
    void onServiceLost();
}
