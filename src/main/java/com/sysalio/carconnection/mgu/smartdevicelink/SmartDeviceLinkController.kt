/*
 * Keeps one SmartDeviceLinksManager per session service name and ties each manager's adapter to
 * the MGU connection state. onLinkOpened creates a manager through the factory and stores it,
 * onLinkClosed unregisters and drops it, and isLinkAllowed reports whether a name is stored.
 * Connection changes for the MGU head unit update the connected flag, and only a real change
 * attaches a freshly looked-up adapter to all managers or detaches them. Mutating callbacks take
 * both the instance lock and the map lock; isLinkAllowed takes only the map lock.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter
import app.connection.ConnectionObserver
import app.support.Logger2

class SmartDeviceLinkController internal constructor(
    private val carConnection: CarConnection,
    private val smartDeviceLinkManagerFactory: SmartDeviceLinksManagerFactory,
    private val logger: Logger2
) : SmartDeviceLinkListener, ConnectionObserver {

    /**
     * Last known MGU connection state; it starts false, so the first CONNECTED event triggers an
     * attach.
     */
    private var connected = false
    private val managers = mutableMapOf<String, SmartDeviceLinksManager>()

    @Synchronized
    override fun onLinkOpened(app: SmartDeviceLinkSession) {
        logger.debug("registerApp with name ${app.serviceName}")

        // Looked up outside the map lock; it is null when no head unit connection exists, and the
        // manager then waits for attachAdapter.
        val adapter = lookupAdapter()

        synchronized(managers) {
            // A duplicate service name is rejected with APP_ALREADY_REGISTERED, and the existing
            // manager stays in place.
            if (managers.containsKey(app.serviceName)) {
                throw SmartDeviceLinkException(
                    "App ${app.serviceName} was already registered",
                    SmartDeviceLinkErrorReason.APP_ALREADY_REGISTERED
                )
            }

            managers[app.serviceName] = smartDeviceLinkManagerFactory.createManager(app, logger, adapter)
        }
    }

    override fun isLinkAllowed(app: SmartDeviceLinkSession): Boolean {
        return synchronized(managers) {
            managers.containsKey(app.serviceName)
        }
    }

    /**
     * Returns true only if a manager was stored for the name. If unregisterApp throws, the
     * exception propagates before remove, so the entry stays in the map.
     */
    @Synchronized
    override fun onLinkClosed(app: SmartDeviceLinkSession): Boolean {
        logger.debug("unregisterApp with name ${app.serviceName}")

        return synchronized(managers) {
            val manager = managers[app.serviceName]
            manager?.unregisterApp(app)

            managers.remove(app.serviceName)
            manager != null
        }
    }

    @Synchronized
    override fun onConnectionChanged(headUnit: CarConnectionHeadUnit, hmiType: CarConnectionHMIType, state: CarConnectionState) {
        // Events for other head units are ignored. Only a change of the flag updates managers:
        // CONNECTED followed by CONNECTED attaches once, and any state other than CONNECTED counts
        // as disconnected.
        if (headUnit == CarConnectionHeadUnit.MGU) {
            val previousState = connected
            connected = state == CarConnectionState.CONNECTED

            if (connected != previousState) {
                updateManagers()
            }
        }
    }

    /**
     * The remaining ConnectionObserver callbacks do nothing here.
     */
    override fun onVinReceived(vin: String) {
    }

    override fun onConnectingToCarWiFi(ssid: String) {
    }

    override fun onPairingAborted(error: CarConnectionError?) {
    }

    override fun onTokenRequired(
        headUnitId: String,
        headUnitTime: Long,
        lifeCycleId: String,
        installationId: String,
        newTokenRequired: Boolean) {
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
    }

    override fun onNetworkChanged(
        type: NetworkConnectionType,
        state: NetworkConnectionState
    ) {
    }

    override fun onCompanionDevicePairingRequired() {
    }

    /**
     * Any exception from getAdapter is treated as no connection and yields null.
     */
    private fun lookupAdapter(): SmartDeviceLinkAdapter? {
        try {
            return carConnection.getAdapter(SmartDeviceLinkAdapter::class.java)
        } catch (e: Exception) {
            logger.debug("No car connection established to the HU. SmartDeviceLinkAdapter not ready")
        }

        return null
    }

    private fun updateManagers() {
        synchronized(managers) {
            if (connected) {
                // If the lookup fails after a connect, no manager is attached until the next state
                // change.
                lookupAdapter()?.let { adapter ->
                    managers.forEach {
                        it.value.attachAdapter(adapter)
                    }
                }
            } else {
                managers.forEach {
                    it.value.detachAdapter()
                }
            }
        }
    }
}
