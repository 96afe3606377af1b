/*
 * Defines the shared Type and Field constants that PairingService proxies and stubs use to build
 * and read messages. Each of the four calls from the app to the head unit gets a call type and a
 * _result type, joined in the static block. The three notifications from the head unit to the app
 * get only a call type, since they are sent oneway. The constants are static and do not depend on
 * the factory instance.
 */
package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.msg.Field;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.support.DefaultValueFactory;

/**
 * The message types and fields of PairingService. Each call type is joined to its result type, so a stub
 * answers with msg.reply().
 */
public final class ValueFactoryPairingService extends DefaultValueFactory {
    /**
     * These name strings identify the messages, so both peers must use the same ones.
     */
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_initPairing = new Type("com.sysalio.cegateway.security.PairingService.initPairing");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_initJwtPairing = new Type("com.sysalio.cegateway.security.PairingService.initJwtPairing");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_abortPairing = new Type("com.sysalio.cegateway.security.PairingService.abortPairing");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_getSystemInformation = new Type("com.sysalio.cegateway.security.PairingService.getSystemInformation");
    /**
     * No result type is set for these three types below; their proxies send them with _oneway.
     */
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_pairingComplete = new Type("com.sysalio.cegateway.security.PairingService.pairingComplete");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_pairingAborted = new Type("com.sysalio.cegateway.security.PairingService.pairingAborted");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService_onUserConsentChanged = new Type("com.sysalio.cegateway.security.PairingService.onUserConsentChanged");
    /**
     * The proxy passes this type to _call as the type of the reply it waits for.
     */
    public static final Type _mt_com_sysalio_cegateway_security_PairingService__result_initPairing = new Type("com.sysalio.cegateway.security.PairingService._result_initPairing");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService__result_initJwtPairing = new Type("com.sysalio.cegateway.security.PairingService._result_initJwtPairing");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService__result_abortPairing = new Type("com.sysalio.cegateway.security.PairingService._result_abortPairing");
    public static final Type _mt_com_sysalio_cegateway_security_PairingService__result_getSystemInformation = new Type("com.sysalio.cegateway.security.PairingService._result_getSystemInformation");
    /**
     * applicationId is shared by initPairing, initJwtPairing and abortPairing.
     */
    public static final Field _mf_applicationId = new Field("applicationId");
    public static final Field _mf_sdkHash = new Field("sdkHash");
    public static final Field _mf_unused = new Field("unused");
    public static final Field _mf_sdkJwt = new Field("sdkJwt");
    public static final Field _mf_certificate = new Field("certificate");
    /**
     * requestUuid is put by both pairingComplete and pairingAborted.
     */
    public static final Field _mf_requestUuid = new Field("requestUuid");
    public static final Field _mf_pkcs12 = new Field("pkcs12");
    /**
     * abortReason holds the PairingService.PairingAbortReason constant itself, not a string or a
     * number.
     */
    public static final Field _mf_abortReason = new Field("abortReason");

    static {
        // A call type added above needs its own setResult line here, or the stub's reply to it has
        // no result type.
        _mt_com_sysalio_cegateway_security_PairingService_initPairing.setResult(_mt_com_sysalio_cegateway_security_PairingService__result_initPairing);
        _mt_com_sysalio_cegateway_security_PairingService_initJwtPairing.setResult(_mt_com_sysalio_cegateway_security_PairingService__result_initJwtPairing);
        _mt_com_sysalio_cegateway_security_PairingService_abortPairing.setResult(_mt_com_sysalio_cegateway_security_PairingService__result_abortPairing);
        _mt_com_sysalio_cegateway_security_PairingService_getSystemInformation.setResult(_mt_com_sysalio_cegateway_security_PairingService__result_getSystemInformation);
    }

    /**
     * uri is passed to DefaultValueFactory; none of the constants depends on it.
     */
    public ValueFactoryPairingService(String uri) {
        super(uri);
    }
}
