/*
 * Registers, once per class load, the handlers that turn inbound AR_onDataUpdate and
 * AR_NaaS_onIconResource messages into calls on an ArServiceClient implementation. Each handler is
 * attached to its message type in ValueFactoryArService, so all StubArServiceClient instances
 * share them, while the constructor only hands the delivery service, implementation and two pools
 * to the StubArService base. Each handler reads fields from the message by key and casts them to
 * the callback's parameter types. If the call throws, the handler notifies the session and sends
 * an exception reply to the sender instead of letting the error propagate.
 */
package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

public class StubArServiceClient extends StubArService<ArServiceClient>
{

    /**
     * Runs when the class is first initialized; calling the empty init() is enough to trigger it,
     * so the handlers are in place before any message of these types is dispatched.
     */
    static
    {
        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_onDataUpdate.setStubHelper( new StubHelper<ArServiceClient>()
        {
            @Override
            public final void run( final DeliveryService svc, final ArServiceClient obj,
                    final Who sender, final Message msg ) throws Exception
            {
                try
                {
                    // Each cast sits inside the try, so a field holding a value of another type
                    // throws ClassCastException and is answered by the same exception reply as a
                    // failure inside the implementation.
                    obj.AR_onDataUpdate(
                            (String) msg.get( ValueFactoryArService._mf_subscriptionId ),
                            (com.sysalio.cegateway.ar.ArService.ARTimespec) msg.get( ValueFactoryArService._mf_timeStamp ),
                            (String) msg.get( ValueFactoryArService._mf_jsonData ) );
                }
                // If the implementation of AR_onDataUpdate throws
                // an exception, we must log it if we can and
                // return the exception to the caller.
                catch ( Exception e ) 
                {
                    StubBase.sessionNotify( obj, e ); // maybe notify
                    // msg.reply ties the reply to the incoming message, and it uses the exception
                    // message type from that message's own value factory.
                    final Message result =
                        msg.reply( msg.vf().get_mt__exception() );
                    result.put( DefaultValueFactory._mf_result, e );
                    // The exception is sent back only to the sender that delivered this message.
                    svc.transportMessage( sender, result );
                }
            }
        } );

        ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_onIconResource.setStubHelper( new StubHelper<ArServiceClient>()
        {
            @Override
            public final void run( final DeliveryService svc, final ArServiceClient obj,
                    final Who sender, final Message msg ) throws Exception
            {
                try
                {
                    // Same pattern as the data update handler, but the call is keyed by requestId
                    // rather than subscriptionId and also receives the raw byteData payload as a
                    // byte array.
                    obj.AR_NaaS_onIconResource(
                            (String) msg.get( ValueFactoryArService._mf_requestId ),
                            (com.sysalio.cegateway.ar.ArService.ARTimespec) msg.get( ValueFactoryArService._mf_timeStamp ),
                            (String) msg.get( ValueFactoryArService._mf_jsonData ),
                            (byte[]) msg.get( ValueFactoryArService._mf_byteData ) );
                }
                // If the implementation of AR_NaaS_onIconResource throws
                // an exception, we must log it if we can and
                // return the exception to the caller.
                catch ( Exception e ) 
                {
                    StubBase.sessionNotify( obj, e ); // maybe notify
                    final Message result =
                        msg.reply( msg.vf().get_mt__exception() );
                    result.put( DefaultValueFactory._mf_result, e );
                    svc.transportMessage( sender, result );
                }
            }
        } );

    }

    /**
     * Holds no state of its own; message dispatch relies on the handlers registered in the static
     * block.
     */
    public StubArServiceClient( DeliveryService svc, ArServiceClient impl, Pool qp,
            Pool tp )
    {
        super( svc, impl, qp, tp );
    }

    /** explicitly initialize this stub. */
    public static void init()
    {
        // nothing to do, really.
    }
}
