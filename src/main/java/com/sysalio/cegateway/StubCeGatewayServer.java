/*
 * Routes incoming CeGatewayServer calls to an implementation. A static block attaches a StubHelper
 * to each of the 19 call types in ValueFactoryCeGateway. Each helper reads and casts the arguments
 * from the message, calls the matching method on the implementation, and sends exactly one reply
 * to the sender. The helpers live on shared static Type objects, so they are set once, when this
 * class is initialized, and serve every instance alike. Touching the ValueFactoryCeGateway types
 * first initializes that class, so each call type already has its result type before its helper is
 * attached.
 */
package com.sysalio.cegateway;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

/**
 * Dispatches the calls of the app to a CeGatewayServer implementation (the head-unit side). Every
 * handler answers: the reply holds the result, or the exception the implementation threw.
 */
public class StubCeGatewayServer extends StubCeGateway<CeGatewayServer> {

    /**
     * Lets each dispatch line be a lambda that may throw any Exception. Checked exceptions from
     * the implementation then reach the catch in call() instead of being handled in every lambda.
     */
    private interface Call {
        Object invoke(CeGatewayServer obj, Message msg) throws Exception;
    }

    /**
     * Wraps a Call in a StubHelper. The reply is built before the call so both the success path
     * and the failure path can fill its _mf_result field.
     */
    private static StubHelper<CeGatewayServer> call(final Call call) {
        return new StubHelper<CeGatewayServer>() {
            @Override
            public void run(final DeliveryService svc, final CeGatewayServer obj, final Who sender, final Message msg) throws Exception {
                final Message reply = msg.reply();
                try {
                    // The value returned by invoke becomes the result; for void methods that value
                    // is null.
                    reply.put(DefaultValueFactory._mf_result, call.invoke(obj, msg));
                } catch (final Exception e) {
                    // The exception is first handed to StubBase.sessionNotify with the
                    // implementation. It is then stored as the reply's result, so the calling side
                    // receives the failure instead of a value.
                    StubBase.sessionNotify(obj, e);
                    reply.put(DefaultValueFactory._mf_result, e);
                }
                // The reply goes back to sender, the Who the request came from, on both the
                // success path and the failure path.
                svc.transportMessage(sender, reply);
            }
        };
    }

    static {
        // DL_connect returns a value, so its lambda needs no explicit return. If oapId or ceId
        // holds something other than a String, the cast throws ClassCastException, which the catch
        // in call() turns into the reply's result.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_connect.setStubHelper(call((o, m) -> o.DL_connect((String) m.get(ValueFactoryCeGateway._mf_oapId), (String) m.get(ValueFactoryCeGateway._mf_ceId))));
        // Void methods need a block lambda that returns null to satisfy Call.invoke. The null
        // becomes the reply's result.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_disconnect.setStubHelper(call((o, m) -> { o.DL_disconnect((Integer) m.get(ValueFactoryCeGateway._mf_handle)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_sendData.setStubHelper(call((o, m) -> { o.DL_sendData((Integer) m.get(ValueFactoryCeGateway._mf_handle), (String) m.get(ValueFactoryCeGateway._mf_key), (byte[]) m.get(ValueFactoryCeGateway._mf_data)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_sendDataAcknowledged.setStubHelper(call((o, m) -> o.DL_sendDataAcknowledged((Integer) m.get(ValueFactoryCeGateway._mf_handle), (String) m.get(ValueFactoryCeGateway._mf_key), (byte[]) m.get(ValueFactoryCeGateway._mf_data))));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_echo.setStubHelper(call((o, m) -> o.KPI_echo((CeGateway.KPI_RequestHeader) m.get(ValueFactoryCeGateway._mf_header), (byte[]) m.get(ValueFactoryCeGateway._mf_data))));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_fetch.setStubHelper(call((o, m) -> o.KPI_fetch((CeGateway.KPI_RequestHeader) m.get(ValueFactoryCeGateway._mf_header), (Integer) m.get(ValueFactoryCeGateway._mf_startIndex))));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_ping.setStubHelper(call((o, m) -> o.KPI_ping((CeGateway.KPI_RequestHeader) m.get(ValueFactoryCeGateway._mf_header), (byte[]) m.get(ValueFactoryCeGateway._mf_data))));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_startBroadcast.setStubHelper(call((o, m) -> { o.KPI_startBroadcast((Integer) m.get(ValueFactoryCeGateway._mf_startIndex), (Integer) m.get(ValueFactoryCeGateway._mf_eventID), (Integer) m.get(ValueFactoryCeGateway._mf_sendInterval)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_stopBroadcast.setStubHelper(call((o, m) -> { o.KPI_stopBroadcast((Integer) m.get(ValueFactoryCeGateway._mf_eventID)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_abortTransfer.setStubHelper(call((o, m) -> { o.RSU_abortTransfer((Integer) m.get(ValueFactoryCeGateway._mf_handle)); return null; }));
        // RSU_registerSource reads no fields at all, so only the message type selects this helper.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_registerSource.setStubHelper(call((o, m) -> { o.RSU_registerSource(); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_transferChunk.setStubHelper(call((o, m) -> { o.RSU_transferChunk((Integer) m.get(ValueFactoryCeGateway._mf_handle), (Long) m.get(ValueFactoryCeGateway._mf_totalLength), (byte[]) m.get(ValueFactoryCeGateway._mf_data)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_unregisterSource.setStubHelper(call((o, m) -> { o.RSU_unregisterSource(); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_announceService.setStubHelper(call((o, m) -> o.SDL_announceService((CeGateway.SDL_Service) m.get(ValueFactoryCeGateway._mf_service), (String) m.get(ValueFactoryCeGateway._mf_name))));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_closeLink.setStubHelper(call((o, m) -> { o.SDL_closeLink((String) m.get(ValueFactoryCeGateway._mf_linkId)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_declineService.setStubHelper(call((o, m) -> { o.SDL_declineService((String) m.get(ValueFactoryCeGateway._mf_serviceId)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_linkUpdate.setStubHelper(call((o, m) -> { o.SDL_linkUpdate((String) m.get(ValueFactoryCeGateway._mf_linkId), (Long) m.get(ValueFactoryCeGateway._mf_maximumTransmissionUnit)); return null; }));
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_sendData.setStubHelper(call((o, m) -> o.SDL_sendData((String) m.get(ValueFactoryCeGateway._mf_linkId), (String) m.get(ValueFactoryCeGateway._mf_serviceId), (byte[]) m.get(ValueFactoryCeGateway._mf_data))));
        // SI_getCapabilities takes no arguments, and its Map is placed in the reply without any
        // cast.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SI_getCapabilities.setStubHelper(call((o, m) -> o.SI_getCapabilities()));
    }

    /**
     * Passes the delivery service, the implementation and the two pools to StubBase. Dispatch
     * itself comes from the helpers already set in the static block.
     */
    public StubCeGatewayServer(DeliveryService svc, CeGatewayServer obj, Pool queued, Pool free) {
        super(svc, obj, queued, free);
    }
}
