/*
 * Keeps one SmartDeviceLinksManager per app, keyed by serviceName, and hands each manager the head
 * unit's SmartDeviceLinkAdapter as the MGU connection comes and goes. register creates a manager
 * with whatever adapter is available at that moment, openLink removes it again, and
 * onCarConnectionChanged attaches or detaches the adapter on every manager when the connection
 * state flips. Methods that change state hold the instance lock first and the map lock second,
 * always in that order; isRegistered takes only the map lock.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import app.support.Logger2
import car.connection.ConnectionObserver
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter

class SmartDeviceLinkRegistryImpl(private val carConnection: CarConnection,
                                  private val smartDeviceLinkManagerFactory: SmartDeviceLinkManagerFactory,
                                  private val logger: Logger2
) : SmartDeviceLinkRegistry, ConnectionObserver {

    /**
     * Guarded by its own monitor. Keys are serviceName, so two devices reporting the same name
     * share one entry.
     */
    private val managersByApp = mutableMapOf<String, SmartDeviceLinksManager>()
    /**
     * Last known MGU state, used to react only to transitions. It starts false, so the first
     * CONNECTED event triggers an attach.
     */
    private var headUnitConnected = false

    @Synchronized
    override fun register(app: SmartDeviceLinkDevice) {
        logger.debug("registerApp with name ${app.serviceName}")
        // Fetched before taking the map lock. When there is no head-unit connection it is null,
        // and the new manager waits for attachAdapter.
        val adapter = getAdapter()
        synchronized(managersByApp) {
            // A duplicate name throws and leaves the existing manager in place.
            if (managersByApp.containsKey(app.serviceName)) {
                throw SmartDeviceLinkException("App ${app.serviceName} was already registered", SmartDeviceLinkErrorReason.APP_ALREADY_REGISTERED)
            }

            managersByApp[app.serviceName] = smartDeviceLinkManagerFactory.createManager(app, logger, adapter)
        }

    }

    override fun isRegistered(app: SmartDeviceLinkDevice): Boolean {
        synchronized(managersByApp) {
            return managersByApp.containsKey(app.serviceName)
        }
    }

    @Synchronized
    @Throws(SmartDeviceLinkException::class)
    override fun openLink(app: SmartDeviceLinkDevice): Boolean {
        logger.debug("unregisterApp with name ${app.serviceName}")
        // Holds the removed manager, or null when serviceName was not registered, so two calls for
        // the same app return true and then false.
        val unregisteredApp = synchronized(managersByApp) {
            val manager = managersByApp[app.serviceName]
            // declineService runs on the manager while it is still in the map, before it is
            // removed.
            manager?.declineService(app)
            managersByApp.remove(app.serviceName)
        }
        return unregisteredApp != null
    }

    @Synchronized
    override fun onCarConnectionChanged(headUnit: CarConnectionHeadUnit, hmiType: CarConnectionHMIType, state: CarConnectionState) {
        // Events from any other head unit are ignored.
        if (headUnit == CarConnectionHeadUnit.MGU) {
            val oldValue = headUnitConnected
            // Any state other than CONNECTED counts as disconnected. For example, if CONNECTED
            // arrives twice, the second event finds oldValue already true and does nothing.
            headUnitConnected = state == CarConnectionState.CONNECTED
            if (headUnitConnected != oldValue) {
                applyConnectionState()
            }
        }
    }

    /**
     * Any exception from the car connection is treated as no head unit and yields null.
     */
    private fun getAdapter(): SmartDeviceLinkAdapter? = try {
        carConnection.getAdapter(SmartDeviceLinkAdapter::class.java)
    } catch (e: Exception) {
        // no connection to head Unit. Nothing to do here
        logger.debug("No car connection established to the HU. SmartDeviceLinkAdapter not ready")
        null
    }

    private fun applyConnectionState() {
        synchronized(managersByApp) {
            // If connected but getAdapter returns null, no manager gets an adapter, and nothing
            // changes until the next state transition.
            if (headUnitConnected) {
                // create a new adapters with the active car connection
                getAdapter()?.let { adapter ->
                    managersByApp.forEach {
                        it.value.attachAdapter(adapter)
                    }
                }
            } else {
                // let's invalidate the cached adapter with the previous connection object
                managersByApp.forEach { it.value.detachAdapter() }
            }
        }
    }

    /**
     * Errors leave headUnitConnected unchanged; only onCarConnectionChanged drives attach and
     * detach.
     */
    override fun onConnectionError(error: CarConnectionError?) {
        // Nothing to do here
    }

    override fun onCompanionDevicePairingRequired() {
        // Nothing to do here
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
        // Nothing to do here
    }

    override fun onNetworkConnectionChanged(type: NetworkConnectionType, state: NetworkConnectionState) {
        // Nothing to do here
    }

    override fun onWifiSsidChanged(ssid: String) {
        // Nothing to do here
    }

    override fun onVinChanged(vin: String) {
        // Nothing to do here
    }

    override fun onHeadUnitInfo(headUnitId: String, timestamp: Long, lifeCycleId: String, installationId: String, hasCapabilities: Boolean) {
        // Nothing to do here
    }
}
