/*
 * Runs one pairing session with the car on top of a CarConnectionPairingConnectionManager. When
 * the manager reports a connection, the pairing and vehicle-info adapters are fetched and kept,
 * and results from the pairing listener are stored through CarConnectionCertificateStore. The
 * adapters exist only after onPairingConnected, so requestVehicleInformation, doAclPairing and
 * doJwtPairing do nothing useful until startNewPairingConnection has led to a connection.
 * updateVehicleId must be called before pairing completes, because the certificate is stored under
 * that id. closePairingConnection resets all session state except that id.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotStoreCertificateException
import com.sysalio.connected.sdk.remoting.AdapterConnectionException
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider
import com.sysalio.connected.sdk.remoting.EtchMethodNotImplementedException
import com.sysalio.connected.sdk.remoting.pairing.PairingAdapter
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason
import com.sysalio.connected.sdk.remoting.pairing.PairingListener
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation

import logging.Logger2

import java.io.Serializable
import java.util.HashMap

/**
 * This pairing handler keeps the state of the pairing connection.
 * It receives all messages from the listeners, translates them to corresponding InternalConnectionEvents and sends them to the InternalConnectionEventNotifier
 */
class CarConnectionPairingHandler(
        private val carConnectionPairingConnectionManager: CarConnectionPairingConnectionManager,
        private val internalConnectionEventNotifier: InternalConnectionEventNotifier,
        private val carConnectionCertificateStore: CarConnectionCertificateStore) : CarConnectionPairingConnectionManager.Listener {
    /**
     * Set in onPairingConnected and cleared in closePairingConnection. While it is null, both
     * pairing methods only log an error.
     */
    private var pairingAdapter: PairingAdapter? = null
    private var vehicleInfoAdapter: VehicleInfoAdapter? = null
    /**
     * Set only by requestVehicleInformation, and only when the adapter's data passes the validity
     * check. Cleared on close.
     */
    private var vehicleInformation: VehicleInformation? = null
    /**
     * Set only through updateVehicleId and never cleared by closePairingConnection, so it survives
     * reconnects. It is the key for both saving a certificate and checking availability.
     */
    private var lastConnectedVehicleId: String? = null
    /**
     * Replaced by setJwtToken and read by doJwtPairing. It is null before a token is set and after
     * each close, in which case all three pairing arguments are null.
     */
    private var jwtBag: JwtBag? = null
    /**
     * A single instance is kept so the same object registered in onPairingConnected can be
     * unregistered in closePairingConnection.
     */
    private val pairingListener: PairingListener = object : PairingListener {
        override fun onUserConsentChanged() {
            internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.USER_CONSENT_CHANGED, null)
        }

        override fun onCompleted(uuid: String?, keystore: ByteArray?) {
            // The arguments are swapped to fit the private onCompleted, so the uuid becomes the
            // keystore and key password.
            this@CarConnectionPairingHandler.onCompleted(keystore, uuid)
        }

        override fun onAborted(reason: PairingCancellationReason?, uuid: String?) {
            // The uuid is dropped; only the reason decides which event is sent.
            onPairingAborted(reason)
        }
    }

    /**
     * The generated data-class equality would compare the ByteArray fields by reference, so equals
     * and hashCode are written by hand below.
     */
    data class JwtBag(
        val jwtToken: String?,
        val iconPng: ByteArray?,
        val certChain: ByteArray?) {

        // compares the byte arrays by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as JwtBag
            if (jwtToken != other.jwtToken) return false
            // Two null arrays count as equal; one null and one non-null array make the bags
            // unequal.
            if (iconPng != null) {
                if (other.iconPng == null) return false
                if (!iconPng.contentEquals(other.iconPng)) return false
            } else if (other.iconPng != null) return false
            if (certChain != null) {
                if (other.certChain == null) return false
                if (!certChain.contentEquals(other.certChain)) return false
            } else if (other.certChain != null) return false
            return true
        }

        /**
         * Matches the content-based equals: two bags with the same token and byte-for-byte
         * identical arrays give the same hash, and each null part contributes 0.
         */
        override fun hashCode(): Int {
            var result = jwtToken?.hashCode() ?: 0
            result = 31 * result + (iconPng?.contentHashCode() ?: 0)
            result = 31 * result + (certChain?.contentHashCode() ?: 0)
            return result
        }
    }

    private fun isVehicleInformationValidForPairing(vehicleInformation: VehicleInformation?): Boolean {
        // True only when the info is non-null and currentTimeInSeconds, headUnitId and lifeCycleId
        // are all non-null. For example, null info makes the first safe call null, so the result
        // is false.
        val valid = !((vehicleInformation?.currentTimeInSeconds == null || vehicleInformation.headUnitId == null) || vehicleInformation.lifeCycleId == null)
        Logger2.debug("isVehicleInformationValidForPairing(%s) -> %b", vehicleInformation, valid)
        return valid
    }

    /**
     * The certificate and ACL are stored under lastConnectedVehicleId, not under anything the head
     * unit sends with the completion.
     */
    private fun onCompleted(keystoreByteArray: ByteArray?, keystoreAndKeyPassword: String?) {
        val lastConnectedVin = lastConnectedVehicleId
        if (lastConnectedVin != null) {
            try {
                carConnectionCertificateStore.saveCertificateForId(lastConnectedVin, keystoreByteArray, keystoreAndKeyPassword)
                // Reached only if saving the certificate did not throw, so no ACL is recorded for
                // a certificate that failed to store.
                carConnectionCertificateStore.saveLastUsedAclInKeystore(lastConnectedVin)
            } catch (e: CannotStoreCertificateException) {
                Logger2.error(e)
            }
        } else {
            Logger2.error("Unable to persist certificate as we do not have an identifier for the connected HU")
        }
        // PAIRING_SUCCESS is sent even when no id was known or storing failed, so this event does
        // not show whether the certificate was persisted.
        internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.PAIRING_SUCCESS, null)
    }

    private fun onPairingAborted(reason: PairingCancellationReason?) {
        val data = HashMap<String, Serializable?>()
        if (reason != null) {
            // The reason is attached only when non-null. A null reason sends PAIRING_ERROR with an
            // empty map.
            data["EXTRA_PAIRING_FAIL_REASON"] = reason
        }
        when (reason) {
            PairingCancellationReason.USER_REJECTION -> internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.USER_REJECTED_CONNECTION_ATTEMPT, data)
            PairingCancellationReason.CERTIFICATE_SIGNING_FAILURE -> internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.PAIRING_CERTIFICATE_SIGNING_FAILURE, data)
            else -> internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.PAIRING_ERROR, data)
        }
    }

    init {
        // Makes this handler the manager's listener during construction, replacing any listener
        // set earlier.
        carConnectionPairingConnectionManager.listener = this
    }

    fun checkForCertificate() {
        // Uses the id from updateVehicleId; if none was set, CERTIFICATE_NOT_AVAILABLE is sent.
        carConnectionCertificateStore.sendCertificateAvailabilityForVehicle(lastConnectedVehicleId)
    }

    fun closePairingConnection() {
        synchronized(this) {
            Logger2.info("closePairingConnection()")
            // The listener is unregistered before the adapter is released and dropped, then the
            // manager closes its connection.
            pairingAdapter?.unregisterListener(pairingListener)
            pairingAdapter?.release()
            pairingAdapter = null
            vehicleInfoAdapter?.release()
            vehicleInfoAdapter = null
            carConnectionPairingConnectionManager.closePairingConnection()
            vehicleInformation = null
            jwtBag = null
        }
    }

    fun deleteAllCertificates() {
        carConnectionCertificateStore.deleteAllCertificates()
    }

    fun deleteCertLastConnectedVehicleId() {
       val lastConnectedVin = lastConnectedVehicleId
       if (lastConnectedVin != null){
           deleteCertificate(lastConnectedVin)
       } else {
           Logger2.debug("lastConnectedVin is null, skip deleting Certificate")
           }
    }


    fun deleteCertificate(alias: String?) {
        carConnectionCertificateStore.deleteCertificate(alias)
    }

    fun doAclPairing() {
        synchronized(this) {
            Logger2.info("doAclPairing()")
            // With no adapter, only an error is logged and no event is sent.
            pairingAdapter?.let {
                try {
                    it.pair()
                } catch (e: EtchMethodNotImplementedException) {
                    val data: MutableMap<String, Serializable?> = HashMap()
                    // Only the enum ordinal is stored, so receivers have to map it back through
                    // the enum's declaration order.
                    data["EXTRA_SERVICE_CONNECTION_TYPE"] = ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_PAIRING.ordinal
                    internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.ETCH_METHOD_NOT_IMPLEMENTED, data)
                }
            } ?: Logger2.error("ERROR: Pairing adapter is null")
        }
    }

    fun doJwtPairing() {
        synchronized(this) {
            Logger2.info("doJwtPairing()")
            // Passes the bag's token, icon and chain, all null when no bag is set. Unlike
            // doAclPairing, EtchMethodNotImplementedException is not caught here.
            pairingAdapter?.let { adapter ->
                adapter.pair(jwtBag?.jwtToken, jwtBag?.iconPng, jwtBag?.let { jwtBag ->
                    jwtBag.certChain
                })
            } ?: Logger2.error("ERROR: Pairing adapter is null")
        }
    }

    @Throws(AdapterConnectionException::class)
    fun getVehicleInfoAdapter(): VehicleInfoAdapter? {
        // Asks the manager on every call instead of returning the cached vehicleInfoAdapter field.
        synchronized(this) { return carConnectionPairingConnectionManager.getVehicleInfoAdapter() }
    }

    override fun onPairingConnected() {
        // If either fetch throws, the later steps are skipped and fields not yet assigned keep
        // their previous values, yet PAIRING_CONNECTED is still sent.
        try {
            pairingAdapter = carConnectionPairingConnectionManager.getPairingAdapter()
            pairingAdapter?.registerListener(pairingListener)
            vehicleInfoAdapter = getVehicleInfoAdapter()
        } catch (e: AdapterConnectionException) {
            Logger2.warn(e, "Pairing Adapter couldn't be fetched!")
        }
        internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.PAIRING_CONNECTED, null)
    }

    override fun onPairingConnectionNotPossible() {
        internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.PAIRING_CONNECT_TO_MANY_RETRIES, null)
    }

    fun requestVehicleInformation() {
        synchronized(this) {
            // Reads fresh data from the adapter each time. With no adapter the value is null, so
            // VEHICLE_INFORMATION_INVALID is sent.
            val currentVehicleInformation = vehicleInfoAdapter?.vehicleInformation
            if (isVehicleInformationValidForPairing(currentVehicleInformation)) {
                // An invalid reading leaves the previously stored information unchanged.
                vehicleInformation = currentVehicleInformation
                internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.VEHICLE_INFORMATION_AVAILABLE, null)
            } else {
                internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.VEHICLE_INFORMATION_INVALID, null)
            }
        }
    }

    fun setJwtToken(jwtToken: String?, iconPng: ByteArray?, certChain: ByteArray?) {
        // Replaces any previous bag and sends JWT_TOKEN_RETRIEVED even if all three values are
        // null.
        jwtBag = JwtBag(jwtToken, iconPng, certChain)
        internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.JWT_TOKEN_RETRIEVED, null)
    }

    @Throws(IllegalArgumentException::class)
    fun setPairingConfig(pairingConfig: PairingConfiguration?) {
        carConnectionPairingConnectionManager.setPairingConfig(pairingConfig)
    }

    fun startNewPairingConnection() {
        synchronized(this) {
            Logger2.info("startNewPairingConnection()")
            // Closing first releases any adapters from an earlier connection before connect is
            // called. The nested synchronized on the same object works because JVM monitors are
            // reentrant.
            closePairingConnection()
            carConnectionPairingConnectionManager.connect()
        }

    }

    fun tryGetPairingVehicleInformation(): VehicleInformation? {
        // Returns null before the first valid reading and after a close; otherwise it returns the
        // stored information.
        return if (isVehicleInformationValidForPairing(vehicleInformation)) {
            vehicleInformation
        } else null
    }

    fun updateVehicleId(vehicleIdentifier: String?) {
        // Accepts null. With null, later completions skip saving the certificate and availability
        // checks report not available.
        lastConnectedVehicleId = vehicleIdentifier
    }
}
