/*
 * Turns the app's pairing calls into blocking request/response messages to the head unit. Each
 * method puts one field per argument, then passes the message and its _result type to _call, which
 * waits for the reply. None of these methods declares a checked exception. A RuntimeException from
 * the peer is rethrown unchanged, and any other exception, including one the head unit sent back,
 * is wrapped in a RuntimeException.
 */
package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;

/**
 * Proxy of the remote PairingServiceServer: the app calls the head unit through it.
 */
public class RemotePairingServiceServer extends RemotePairingService implements PairingServiceServer {
    public RemotePairingServiceServer(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    @Override
    public String initPairing(String applicationId, String sdkHash, byte[] unused) {
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_initPairing);
        _msg.put(ValueFactoryPairingService._mf_applicationId, applicationId);
        _msg.put(ValueFactoryPairingService._mf_sdkHash, sdkHash);
        _msg.put(ValueFactoryPairingService._mf_unused, unused);
        try {
            // Casting a null result gives null. A result of another type throws
            // ClassCastException, which the next catch rethrows.
            return (String) _call(_msg, ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService__result_initPairing);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // The cause is kept on the wrapper, so a caller can still inspect the original
            // exception.
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public String initJwtPairing(String applicationId, byte[] sdkJwt, byte[] certificate) {
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_initJwtPairing);
        _msg.put(ValueFactoryPairingService._mf_applicationId, applicationId);
        // sdkJwt and certificate are sent as raw byte arrays; nothing here parses them.
        _msg.put(ValueFactoryPairingService._mf_sdkJwt, sdkJwt);
        _msg.put(ValueFactoryPairingService._mf_certificate, certificate);
        try {
            return (String) _call(_msg, ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService__result_initJwtPairing);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public void abortPairing(String applicationId) {
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_abortPairing);
        _msg.put(ValueFactoryPairingService._mf_applicationId, applicationId);
        try {
            // The void result is discarded. _call is used so the method returns only after the
            // head unit has answered.
            _call(_msg, ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService__result_abortPairing);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public java.util.Map getSystemInformation() {
        Message _msg = _newMessage(ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_getSystemInformation);
        try {
            // The result is cast to a raw Map; its key and value types are not checked here.
            return (java.util.Map) _call(_msg, ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService__result_getSystemInformation);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }
}
