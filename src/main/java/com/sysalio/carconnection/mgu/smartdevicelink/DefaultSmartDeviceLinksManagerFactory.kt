/*
 * Builds a new SmartDeviceLinksManager on every call from the given session, logger and possibly
 * null adapter, with no caching.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter
import app.support.Logger2

class DefaultSmartDeviceLinksManagerFactory : SmartDeviceLinksManagerFactory {

    override fun createManager(
            app: SmartDeviceLinkSession,
            logger: Logger2,
            adapter: SmartDeviceLinkAdapter?
    ): SmartDeviceLinksManager {
        return SmartDeviceLinksManager(app, logger, adapter)
    }
}
