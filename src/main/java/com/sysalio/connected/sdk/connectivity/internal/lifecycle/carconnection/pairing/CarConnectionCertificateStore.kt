/*
 * Handles certificate storage for car connections. Deleting and saving go to the client
 * certificate store held by the pairing configuration, and keystore import and ACL bookkeeping are
 * handed to CertificateStoreUtil. The availability check uses both: a certificate counts only when
 * one exists for the vehicle identifier and the ACL check passes. The result is sent to the event
 * notifier, not returned. Delete failures are logged and swallowed, while save failures propagate
 * to the caller.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier
import com.sysalio.connected.sdk.internal.remoting.pairing.CertificateStoreUtil
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotDeleteCertificateException
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotStoreCertificateException

import logging.Logger2

class CarConnectionCertificateStore(private val certificateStoreUtil: CertificateStoreUtil, private val pairingConfiguration: PairingConfiguration, private val internalConnectionEventNotifier: InternalConnectionEventNotifier) {

    fun deleteAllCertificates() {
        Logger2.info("deleteAllCertificates()")
        // Only CannotDeleteCertificateException is caught here, so any other exception from the
        // store reaches the caller, unlike deleteCertificate, which catches every Exception.
        try {
            pairingConfiguration.clientCertificateStore.deleteAllCertificates()
        }catch (e: CannotDeleteCertificateException){
            Logger2.error(e)
        }
    }

    fun deleteCertificate(alias: String?){
        Logger2.info("deleteCertificate(%s)", alias)
        // The alias, possibly null, is passed on unchanged. Any Exception is logged and swallowed,
        // so the caller gets no signal whether the delete happened.
        try {
            pairingConfiguration.clientCertificateStore.deleteCertificate(alias)
            Logger2.info("deleteCertificate(): Certificate deleted")
        }catch (e: Exception) {
            Logger2.error(e, "deleteCertificate(): could not delete certificate")
        }
        }

    @Throws(CannotStoreCertificateException::class)
    fun saveCertificateForId(id: String?, keystoreWithCertificate: ByteArray?, keystorePassword: String?) {
        // A null password stays null; otherwise it is converted to a char array.
        // CannotStoreCertificateException from the util is left to reach the caller.
        certificateStoreUtil.saveHUKeystoreInCertificateStore(pairingConfiguration.clientCertificateStore, id, keystoreWithCertificate, keystorePassword?.toCharArray())
    }
    @Throws(CannotStoreCertificateException::class)
    fun saveLastUsedAclInKeystore(id: String){
        // Writes the configuration's current ACL under this id into the ACL certificate store,
        // which is separate from the client store used above. The handler calls this right after
        // saveCertificateForId succeeds.
        certificateStoreUtil.saveLastUsedAclInKeystore(pairingConfiguration.aclCertificateStore, id, pairingConfiguration.acl)}

    /**
     * Sends one notification on each path and returns nothing. CERTIFICATE_AVAILABLE is sent only
     * when the id is non-null, a certificate exists for it and the ACL comparison returns true. A
     * null id, a missing certificate, a changed ACL or an exception each send
     * CERTIFICATE_NOT_AVAILABLE.
     */
    fun sendCertificateAvailabilityForVehicle(vehicleIdentifier: String?) {
        if (vehicleIdentifier == null) {
            Logger2.info("CheckForCertificate: vehicleIdentifier==null. Sending CERTIFICATE_NOT_AVAILABLE")
            internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.CERTIFICATE_NOT_AVAILABLE, null)
            return
        }
        try {
            val clientCertificate = pairingConfiguration.clientCertificateStore.getCertificate(vehicleIdentifier)
            if (clientCertificate != null) {
                val isSameAcl = certificateStoreUtil.isAclTheSame(pairingConfiguration, vehicleIdentifier)
                if (isSameAcl) {
                    // The certificate is read from the store a second time only to print it in
                    // this log line.
                    Logger2.info(
                        "CheckForCertificate: retrieved Certificate for Identifier [%s]. ClientCertificate %s Sending CERTIFICATE_AVAILABLE",
                        vehicleIdentifier,
                        pairingConfiguration.clientCertificateStore.getCertificate(vehicleIdentifier)
                    )
                    internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.CERTIFICATE_AVAILABLE, null)
                } else {
                    Logger2.info(
                        "CheckForCertificate: ACL changed for ID [%s]. Sending CERTIFICATE_NOT_AVAILABLE",
                        vehicleIdentifier
                    )
                    internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.CERTIFICATE_NOT_AVAILABLE, null)
                }
            } else {
                Logger2.info(
                    "CheckForCertificate: no Certificate for ID [%s]. Sending CERTIFICATE_NOT_AVAILABLE",
                    vehicleIdentifier
                )
                internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.CERTIFICATE_NOT_AVAILABLE, null)
            }
        } catch (e: Exception) {
            // Because Exception is caught, a failing store or ACL lookup looks the same to
            // listeners as a missing certificate.
            Logger2.error(
                e,
                "CheckForCertificate: Exception occured during check for Certificate with ID [%s]. Sending CERTIFICATE_NOT_AVAILABLE",
                vehicleIdentifier
            )
            internalConnectionEventNotifier.sendNotification(InternalConnectionEvent.CERTIFICATE_NOT_AVAILABLE, null)
        }
    }
}
