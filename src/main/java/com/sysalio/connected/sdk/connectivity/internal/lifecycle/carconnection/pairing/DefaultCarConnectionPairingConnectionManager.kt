/*
 * Owns one pairing ConnectionManager at a time, obtained from the provider on each connect and
 * released on close. connect() first tears down any previous manager, then registers the internal
 * state listener and itself before starting the new one. Of the state callbacks, only connected
 * and disconnected are forwarded to the Listener, as pairing connected and pairing not possible.
 * Adapters are fetched from whichever manager is current at the time of the call, and are null
 * when there is none.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing

import logging.Logger2

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.InternalConnectionStateListener
import com.sysalio.connected.sdk.internal.remoting.PairingConnectionManagerProvider
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration
import com.sysalio.connected.sdk.remoting.AdapterConnectionException
import com.sysalio.connected.sdk.remoting.ConnectionManager
import com.sysalio.connected.sdk.remoting.ConnectionStateListener
import com.sysalio.connected.sdk.remoting.pairing.PairingAdapter
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter

internal class DefaultCarConnectionPairingConnectionManager(
    private val pairingConnectionManagerProvider: PairingConnectionManagerProvider,
    private val internalConnectionEventSendingListener: InternalConnectionStateListener
) : CarConnectionPairingConnectionManager, ConnectionStateListener {

    private val lock = Any()

    /**
     * Null before the first connect, after close, and when the provider returned null. It is
     * written only under lock, in connect and close.
     */
    private var pairingConnectionManager: ConnectionManager? = null

    override var listener: CarConnectionPairingConnectionManager.Listener? = null

    override fun connect() {
        synchronized(lock) {
            // Clearing first means the old manager is unregistered and stopped before its
            // reference is overwritten, instead of being left running unreachable.
            closePairingConnection()

            pairingConnectionManager = pairingConnectionManagerProvider.get()
            pairingConnectionManager?.apply {
                register(internalConnectionEventSendingListener)
                register(this@DefaultCarConnectionPairingConnectionManager)
                start()
            }

            // A null provider result leaves nothing registered. No Listener call follows, so a
            // caller waiting for a pairing result gets none.
            if (pairingConnectionManager == null) {
                Logger2.error("Could not start pairing, as the pairing connectionManager is null")
            }
        }
    }

    override fun closePairingConnection() {
        synchronized(lock) {
            // The order is to unregister both listeners, then stop, then drop the reference. A
            // stopped manager is never used again here.
            pairingConnectionManager?.unregister(internalConnectionEventSendingListener)
            pairingConnectionManager?.unregister(this)
            pairingConnectionManager?.stop()
            pairingConnectionManager = null
        }
    }

    @Throws(AdapterConnectionException::class)
    override fun getPairingAdapter(): PairingAdapter? {
        // Reads the field without the lock, so the result is the adapter of whichever manager is
        // current at that moment, or null when there is none.
        return pairingConnectionManager?.getAdapter(PairingAdapter::class.java)
    }

    @Throws(AdapterConnectionException::class)
    override fun getVehicleInfoAdapter(): VehicleInfoAdapter? {
        return pairingConnectionManager?.getAdapter(VehicleInfoAdapter::class.java)
    }

    override fun onConnected(connectionId: Int) {
        listener?.onPairingConnected()
    }

    override fun onConnecting(connectionId: Int) {
        // intentionally left empty
    }

    override fun onConnectionError(connectionId: Int, e: Exception?) {
        // intentionally left empty
    }

    override fun onDisconnected(connectionId: Int) {
        // onConnectionError is not forwarded, so a disconnect is the only failure signal the
        // Listener receives, including a disconnect after a successful connection.
        listener?.onPairingConnectionNotPossible()
    }

    override fun onDisconnecting(connectionId: Int) {
        // intentionally left empty
    }

    @Throws(IllegalArgumentException::class)
    override fun setPairingConfig(configuration: PairingConfiguration?) {
        // Only forwarded to the provider; the current manager field is left untouched.
        pairingConnectionManagerProvider.setPairingConfig(configuration)
    }
}
