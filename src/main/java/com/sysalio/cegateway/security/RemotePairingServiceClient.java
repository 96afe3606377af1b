/*
 * Sends the head unit's pairing notifications to the app as oneway messages. Each method puts one
 * field per argument and hands the message to _oneway, so nothing waits for an answer from the
 * app.
 */
package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;

/**
 * Proxy of the remote PairingServiceClient: the head unit calls the app through it.
 */
public class RemotePairingServiceClient extends RemotePairingService implements PairingServiceClient {
    public RemotePairingServiceClient(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    @Override
    public void pairingComplete(String requestUuid, byte[] pkcs12) {
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_pairingComplete);
        _msg.put(ValueFactoryPairingService._mf_requestUuid, requestUuid);
        _msg.put(ValueFactoryPairingService._mf_pkcs12, pkcs12);
        // No reply is read. A checked failure while sending comes back as a RuntimeException.
        _oneway(_msg);
    }

    @Override
    public void pairingAborted(String requestUuid, PairingService.PairingAbortReason abortReason) {
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_pairingAborted);
        _msg.put(ValueFactoryPairingService._mf_requestUuid, requestUuid);
        // The enum constant itself is put as the field value, so the app must know the same
        // PairingAbortReason constants.
        _msg.put(ValueFactoryPairingService._mf_abortReason, abortReason);
        _oneway(_msg);
    }

    @Override
    public void onUserConsentChanged() {
        // No fields are put; the message type alone carries the notification.
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_onUserConsentChanged);
        _oneway(_msg);
    }
}
