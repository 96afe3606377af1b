/*
 * Receives the app's pairing calls on the head unit and runs them against a PairingServiceServer.
 * Class initialization attaches one StubHelper per call type. Each helper unpacks the arguments,
 * calls the implementation and sends the reply back to the sender.
 */
package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

/**
 * Dispatches the calls of the app to a PairingServiceServer implementation (the head-unit side). Every
 * handler answers: the reply holds the result, or the exception the implementation threw.
 */
public class StubPairingServiceServer extends StubPairingService<PairingServiceServer> {

    /**
     * A lambda of this type does only the argument unpacking and the method call. call() adds the
     * reply handling, which all four call types share.
     */
    private interface Call {
        Object invoke(PairingServiceServer obj, Message msg) throws Exception;
    }

    private static StubHelper<PairingServiceServer> call(final Call call) {
        return new StubHelper<PairingServiceServer>() {
            @Override
            public void run(final DeliveryService svc, final PairingServiceServer obj, final Who sender, final Message msg) throws Exception {
                final Message reply = msg.reply();
                try {
                    // A field cast to the wrong type throws inside this try, so it too is returned
                    // to the app as the result.
                    reply.put(DefaultValueFactory._mf_result, call.invoke(obj, msg));
                } catch (final Exception e) {
                    // The implementation is told of the failure through sessionNotify before the
                    // exception goes into the reply.
                    StubBase.sessionNotify(obj, e);
                    reply.put(DefaultValueFactory._mf_result, e);
                }
                // This send sits outside the try, so a reply goes out on success and on failure.
                svc.transportMessage(sender, reply);
            }
        };
    }

    static {
        // Referencing ValueFactoryPairingService initializes it first, so setResult has already
        // linked each call to its result type before any helper runs msg.reply().
        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_initPairing.setStubHelper(call((o, m) -> o.initPairing((String) m.get(ValueFactoryPairingService._mf_applicationId), (String) m.get(ValueFactoryPairingService._mf_sdkHash), (byte[]) m.get(ValueFactoryPairingService._mf_unused))));
        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_initJwtPairing.setStubHelper(call((o, m) -> o.initJwtPairing((String) m.get(ValueFactoryPairingService._mf_applicationId), (byte[]) m.get(ValueFactoryPairingService._mf_sdkJwt), (byte[]) m.get(ValueFactoryPairingService._mf_certificate))));
        // abortPairing returns nothing, so the lambda returns null and the reply's result is null.
        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_abortPairing.setStubHelper(call((o, m) -> { o.abortPairing((String) m.get(ValueFactoryPairingService._mf_applicationId)); return null; }));
        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_getSystemInformation.setStubHelper(call((o, m) -> o.getSystemInformation()));
    }

    public StubPairingServiceServer(DeliveryService svc, PairingServiceServer obj, Pool queued, Pool free) {
        super(svc, obj, queued, free);
    }
}
