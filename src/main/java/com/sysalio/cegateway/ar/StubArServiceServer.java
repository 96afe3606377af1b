/*
 * Receives the app's call messages on the head unit and runs them against an ArServiceServer. A
 * static block attaches one StubHelper per call type. Each helper reads the arguments from the
 * message, calls the implementation and sends the reply back to the sender.
 */
package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

/**
 * Dispatches the calls of the app to a ArServiceServer implementation (the head-unit side). Every
 * handler answers: the reply holds the result, or the exception the implementation threw.
 */
public class StubArServiceServer extends StubArService<ArServiceServer> {

    /**
     * Lets each call type supply only its argument unpacking and method call as a lambda. Void
     * methods return null, so the reply's result is null.
     */
    private interface Call {
        Object invoke(ArServiceServer obj, Message msg) throws Exception;
    }

    private static StubHelper<ArServiceServer> call(final Call call) {
        return new StubHelper<ArServiceServer>() {
            @Override
            public void run(final DeliveryService svc, final ArServiceServer obj, final Who sender, final Message msg) throws Exception {
                // The reply is created before the call so that a result and a thrown exception
                // both go into the same reply.
                final Message reply = msg.reply();
                try {
                    // A field cast to the wrong type throws inside this try, so it too is returned
                    // to the app as the result.
                    reply.put(DefaultValueFactory._mf_result, call.invoke(obj, msg));
                } catch (final Exception e) {
                    // The failure is also reported to the implementation through sessionNotify
                    // before the exception is put into the reply.
                    StubBase.sessionNotify(obj, e);
                    reply.put(DefaultValueFactory._mf_result, e);
                }
                // This send sits outside the try, so the sender gets an answer on success and on
                // failure.
                svc.transportMessage(sender, reply);
            }
        };
    }

    static {
        // Referencing ValueFactoryArService initializes it first, so every call type already has
        // its result type before a helper runs msg.reply(). The helpers are stored on the shared
        // static types, so once this class is initialized they serve every stub in the process.
        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_getIconResource.setStubHelper(call((o, m) -> o.AR_NaaS_getIconResource((String) m.get(ValueFactoryArService._mf_urn))));
        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_getTimeMonotonic.setStubHelper(call((o, m) -> o.AR_getTimeMonotonic()));
        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_setMaxUpdateInterval.setStubHelper(call((o, m) -> { o.AR_setMaxUpdateInterval((String) m.get(ValueFactoryArService._mf_urn), (Integer) m.get(ValueFactoryArService._mf_interval)); return null; }));
        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_subscribe.setStubHelper(call((o, m) -> o.AR_subscribe((String) m.get(ValueFactoryArService._mf_urn))));
        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_unsubscribe.setStubHelper(call((o, m) -> { o.AR_unsubscribe((String) m.get(ValueFactoryArService._mf_subscriptionId)); return null; }));
    }

    public StubArServiceServer(DeliveryService svc, ArServiceServer obj, Pool queued, Pool free) {
        super(svc, obj, queued, free);
    }
}
