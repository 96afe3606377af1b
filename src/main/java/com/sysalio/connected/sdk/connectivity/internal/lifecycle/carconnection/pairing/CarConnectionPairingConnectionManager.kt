package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing

import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration
import com.sysalio.connected.sdk.remoting.AdapterConnectionException
import com.sysalio.connected.sdk.remoting.pairing.PairingAdapter
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter

/**
 * internal interface that manages the pairing connection to the car
 */
interface CarConnectionPairingConnectionManager {
    /**
     * starts the pairing connection.
     */
    fun connect()

    /**
     * May throw AdapterConnectionException, so callers must catch it.
     */
    @Throws(AdapterConnectionException::class)
    fun getPairingAdapter(): PairingAdapter?

    @Throws(AdapterConnectionException::class)
    fun getVehicleInfoAdapter(): VehicleInfoAdapter?

    /**
     * closes the pairing connection. Releasing the retrieved adapters is left to the caller.
     */
    fun closePairingConnection()

    /**
     * define the listener that will be notified when connection changes.
     */
    var listener: Listener?
    /**
     * The handler assigns itself here in its init block and turns each callback into an
     * InternalConnectionEvent.
     */
    interface Listener {
        fun onPairingConnected()
        fun onPairingConnectionNotPossible()
    }

    /**
     * sets the pairing configuration used by the connection.
     */
    @Throws(IllegalArgumentException::class)
    fun setPairingConfig(pairingConfig: PairingConfiguration?)
}
