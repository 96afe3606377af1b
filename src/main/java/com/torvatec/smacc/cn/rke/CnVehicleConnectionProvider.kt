/*
 * Passes a digital key's connection state to a status listener. A request wraps the listener in a
 * forwarder and registers that forwarder with the event manager under the key id. It also
 * registers a VehicleStatusCallback with the keyless-entry client, which feeds the same forwarder.
 * Stopping removes only the event manager entry. A mutex makes register and stop calls run one at
 * a time.
 */
package com.torvatec.smacc.cn.rke

import android.content.Context
import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.VehicleConnectionStatusProvider
import com.torvatec.smacc.VehicleConnectionStatusProvider.ConnectionStatusListener
import evreza.factory.EvreZaClientFactory
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.components.LoggerHolder
import app.evreza.EvreZaEventManager

class CnVehicleConnectionProvider(private val context: Context) : VehicleConnectionStatusProvider {
    private val logger = LoggerHolder.getLogger()
    private val connectionRegistry = EvreZaEventManager.getInstance(context)
    private val connectionManager = EvreZaClientFactory.getRemoteKeylessEntryClient(context)
    /**
     * Guards both registration paths, so a stop cannot run between the two register calls of a
     * request.
     */
    private val mutex = Mutex()
    private var registered = false

    override suspend fun requestConnectionUpdates(
        evreZaData: EvreZaData2,
        listener: ConnectionStatusListener
    ) {
        mutex.withLock {
            logger.debug("CnVehicleConnectionProvider: Registering connection status callback for key: {}", evreZaData)
            val callback = createConnectionStatusCallback(evreZaData, listener)

            // The same forwarder instance is registered here and wrapped for the client below, so
            // both sources reach one listener.
            connectionRegistry.registerConnectionCallback(evreZaData.evreZaId, callback)
            registered = true
            connectionManager.registerEvreZaCallback(evreZaData.evreZaId, VehicleStatusCallback(callback, evreZaData))
        }
    }

    override suspend fun stopConnectionUpdates(evreZaData: EvreZaData2) {
        mutex.withLock {
            logger.debug("CnVehicleConnectionProvider: stopVehicleConnectionUpdates for key: {}", evreZaData)
            // Only the event manager entry is removed here; the client callback registered in
            // requestConnectionUpdates is left in place.
            connectionRegistry.unregisterConnectionCallback(evreZaData.evreZaId)
        }
    }

    fun createConnectionStatusCallback(
        evreZaData: EvreZaData2,
        listener: ConnectionStatusListener
    ): CnRkeListener = ConnectionStatusForwarder(listener, evreZaData)

    private class ConnectionStatusForwarder(
        private val listener: ConnectionStatusListener,
        private val evreZaData: EvreZaData2
    ) : CnRkeListener {
        // The incoming evreZaId is ignored; the listener always gets the vehicleId of the key
        // captured at creation.
        override fun onResult(evreZaId: String, isConnected: Boolean) {
            listener.onConnectionStatusChanged(evreZaData.vehicleId, isConnected)
        }
    }

    /**
     * An inner class, so it can use the outer provider's logger.
     */
    private inner class VehicleStatusCallback(
        private val callback: CnRkeListener,
        private val evreZaData: EvreZaData2
    ) : EvreZaCallback2 {
        override fun onResult(isConnected: Boolean?) {
            logger.debug("CnVehicleConnectionProvider: getVehicleConnectionStatus isConnected: {}", isConnected)
            // A null connection state is reported as disconnected.
            callback.onResult(evreZaData.evreZaId, isConnected ?: false)
        }

        override fun onError(throwable: Throwable?) {
            // Errors are only logged; the listener hears nothing.
            logger.debug("CnVehicleConnectionProvider: getVehicleConnectionStatus Error: {}", throwable?.message)
        }
    }
}
