/*
 * Registers, once per class load, the handlers that deliver three inbound pairing messages to a
 * PairingServiceClient implementation: pairingComplete with a request UUID and PKCS#12 bytes,
 * pairingAborted with a request UUID and an abort reason, and onUserConsentChanged with no
 * arguments. The handlers are attached to message types in ValueFactoryPairingService, so they are
 * shared by every instance. PairingServiceHelper.newServer builds an instance from its delivery
 * service, the client returned by the client factory, and the queued and free pools. A failure in
 * any handler is reported to the session and returned to the sender as an exception reply.
 */
package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

public class StubPairingServiceClient extends StubPairingService<PairingServiceClient>
{

    /**
     * Runs when the class is first initialized; the empty init() exists so callers can force this
     * to happen before any pairing message arrives.
     */
    static
    {
        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_pairingComplete.setStubHelper( new StubHelper<PairingServiceClient>()
        {
            @Override
            public final void run( final DeliveryService svc, final PairingServiceClient obj,
                    final Who sender, final Message msg ) throws Exception
            {
                try
                {
                    // The pkcs12 field is passed through as the byte array taken from the message,
                    // and the request UUID lets the client match the result to its own request.
                    obj.pairingComplete(
                            (String) msg.get( ValueFactoryPairingService._mf_requestUuid ),
                            (byte[]) msg.get( ValueFactoryPairingService._mf_pkcs12 ) );
                }
                // If the implementation of pairingComplete throws
                // an exception, we must log it if we can and
                // return the exception to the caller.
                catch ( Exception e )
                {
                    // Notification comes before the reply is built, so the session hears of the
                    // failure even if sending the reply then throws out of run.
                    StubBase.sessionNotify( obj, e ); // maybe notify
                    final Message result =
                        msg.reply( msg.vf().get_mt__exception() );
                    result.put( DefaultValueFactory._mf_result, e );
                    svc.transportMessage( sender, result );
                }
            }
        } );

        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_pairingAborted.setStubHelper( new StubHelper<PairingServiceClient>()
        {
            @Override
            public final void run( final DeliveryService svc, final PairingServiceClient obj,
                    final Who sender, final Message msg ) throws Exception
            {
                try
                {
                    // A reason field of another type fails the cast inside the try and is answered
                    // with an exception reply, like a failure in pairingAborted itself.
                    obj.pairingAborted(
                            (String) msg.get( ValueFactoryPairingService._mf_requestUuid ),
                            (com.sysalio.cegateway.security.PairingService.PairingAbortReason) msg.get( ValueFactoryPairingService._mf_abortReason ) );
                }
                // If the implementation of pairingAborted throws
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

        ValueFactoryPairingService._mt_com_sysalio_cegateway_security_PairingService_onUserConsentChanged.setStubHelper( new StubHelper<PairingServiceClient>()
        {
            @Override
            public final void run( final DeliveryService svc, final PairingServiceClient obj,
                    final Who sender, final Message msg ) throws Exception
            {
                try
                {
                    // The call takes no arguments, so any fields in the message are ignored and
                    // only the message type selects this handler.
                    obj.onUserConsentChanged(
                    );
                }
                // If the implementation of onUserConsentChanged throws
                // an exception, we must log it if we can and
                // return the exception to the caller.
                catch ( Exception e )
                {
                    // Same handling as the other two handlers: notify the session, then reply to
                    // the sender with the exception in the result field.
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
     * Passes everything to StubPairingService; the pools are taken from the resources map by
     * PairingServiceHelper and are not checked here.
     */
    public StubPairingServiceClient( DeliveryService svc, PairingServiceClient impl, Pool qp,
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
