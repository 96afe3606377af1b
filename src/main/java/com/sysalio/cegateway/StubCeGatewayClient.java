/*
 * Installs, once per class load, a handler on each CeGateway message type that a CeGatewayClient
 * implementation receives. Each handler reads typed fields from the incoming Message, calls the
 * matching method on the implementation, and deals with any failure. Thirteen handlers are
 * one-way: they send nothing on success, and on an exception they notify the session and send an
 * exception-type reply back to the sender. The three SDL handlers for open link, receive data and
 * acknowledge build a plain reply before the call and send it on both paths, with either the
 * result or the exception in the result field. The handlers live on shared static message types,
 * so the class must be loaded, for example through init(), before messages are dispatched to it.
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
 * Binds incoming CeGateway messages to a CeGatewayClient object. All of the dispatch logic sits in
 * the static block, and the class declares no fields of its own, so every instance uses the same
 * set of handlers and differs only in what it hands to StubCeGateway.
 */
public class StubCeGatewayClient
    extends StubCeGateway<CeGatewayClient>
{

    ///
    /// Class initializer
    ///
    public static void init()
    {
        // just calling this will ensure that the static
        // initializer is called.
    }

    ///
    /// Static initializer
    ///
    static
    {
        // The helper is attached to a static message type rather than to a stub instance, so one
        // registration serves every StubCeGatewayClient and every CeGatewayClient passed to one.
        // The KPI_onData1 path shown here is the template that most of the handlers below repeat.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData1
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                // svc is the channel used to send any reply, obj is the implementation that
                // receives the call, and src identifies the peer the message came from. Every
                // reply in this file is addressed to src, so it goes back to the sender of msg and
                // to no other peer.
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    // The try covers both the field read and the call. A ClassCastException from a
                    // field of the wrong runtime type is therefore reported to the sender the same
                    // way as an exception thrown by the handler.
                    try
                    {
                        // A field of the wrong class fails at this cast. A null value casts
                        // without error in Java and reaches KPI_onData1 as null, so null handling
                        // is left to the implementation.
                        final CeGateway.KPI_BroadcastData data = (CeGateway.KPI_BroadcastData) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        // The call returns void and the try block sends nothing. A successful KPI
                        // message produces no traffic back to the sender.
                        obj.KPI_onData1( data );
                    }
                    catch ( final Exception e )
                    {
                        // The session hears about the failure before any reply is built. If
                        // sessionNotify itself throws, the steps below do not run, no reply is
                        // sent, and that exception leaves run.
                        StubBase.sessionNotify( obj, e );
                        // The reply is created with the value factory's exception message type
                        // instead of the plain msg.reply(). This lets the sender receive it as an
                        // exception answer tied to msg, even though the call has no normal reply.
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        // The caught exception travels in the standard result field. Its transport
                        // then depends on the value factory being able to encode that exception's
                        // class.
                        reply.put( DefaultValueFactory._mf_result, e );
                        // This is the only send in a one-way handler, and it happens only on the
                        // failure path.
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This handler uses the same one-way pattern as KPI_onData1 and the same data field cast
        // to KPI_BroadcastData. Only the target method, KPI_onData2, differs.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData2
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final CeGateway.KPI_BroadcastData data = (CeGateway.KPI_BroadcastData) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        obj.KPI_onData2( data );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This handler is identical to the previous two apart from its message type and the call
        // to KPI_onData3.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData3
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final CeGateway.KPI_BroadcastData data = (CeGateway.KPI_BroadcastData) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        obj.KPI_onData3( data );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This is the same one-way KPI pattern, routed to KPI_onData4.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData4
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final CeGateway.KPI_BroadcastData data = (CeGateway.KPI_BroadcastData) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        obj.KPI_onData4( data );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This is the last of the five KPI handlers and uses the same data field, routed to
        // KPI_onData5. A change to KPI error handling has to be made in all five copies.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData5
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final CeGateway.KPI_BroadcastData data = (CeGateway.KPI_BroadcastData) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        obj.KPI_onData5( data );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This handler is one-way but carries four fields. All four are read before
        // RSU_onRequestFile is called, so a bad cast on any one of them means the handler never
        // runs and only the exception reply is sent.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onRequestFile
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final String fileName = (String) msg
                            .get( ValueFactoryCeGateway._mf_fileName );
                        final String fileHash = (String) msg
                            .get( ValueFactoryCeGateway._mf_fileHash );
                        // The size arrives as a Long and the transfer id below arrives as an
                        // Integer. A value stored with another boxed type, for example an Integer
                        // size, fails this cast and takes the exception path.
                        final Long fileSize = (Long) msg
                            .get( ValueFactoryCeGateway._mf_fileSize );
                        final Integer transferId = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_transferId );
                        // The arguments are passed in the order fileName, fileHash, fileSize,
                        // transferId. This order must match the CeGatewayClient method signature,
                        // not the order of the reads above.
                        obj.RSU_onRequestFile( fileName, fileHash, fileSize,
                            transferId );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // The abort handler reads only the transfer id, using the same field and Integer cast as
        // the request handler. This lets an implementation match the abort to an earlier
        // RSU_onRequestFile by that id.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onAbortRequestFile
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final Integer transferId = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_transferId );
                        obj.RSU_onAbortRequestFile( transferId );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This handler has the same shape as the abort handler, one Integer transferId field,
        // routed to RSU_onReceivedFile.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onReceivedFile
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final Integer transferId = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_transferId );
                        obj.RSU_onReceivedFile( transferId );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This message carries no fields. The catch can only be reached through an exception
        // thrown by RSU_onPreparationFinished itself.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onPreparationFinished
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        obj.RSU_onPreparationFinished();
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // The value is read from the same data field key used by the KPI messages but cast to
        // byte[] here. The field key is shared and the expected class depends on the message type,
        // so sending KPI data on this type would fail at the cast.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_onReceiveData
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        // The handle is read first, then the key and the bytes. All three are
                        // passed together, so DL_onReceiveData receives them only after every cast
                        // has succeeded.
                        final Integer handle = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_handle );
                        final String key = (String) msg
                            .get( ValueFactoryCeGateway._mf_key );
                        final byte[] data = (byte[]) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        obj.DL_onReceiveData( handle, key, data );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // DL_onDisconnect takes only the Integer handle, read from the same field as in
        // DL_onReceiveData. This is a one-way call.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_onDisconnect
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final Integer handle = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_handle );
                        obj.DL_onDisconnect( handle );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This acknowledgement carries an identifier field rather than the handle. It is a one-way
        // call with the usual exception-only reply.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_onDataAcknowledged
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final Integer identifier = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_identifier );
                        obj.DL_onDataAcknowledged( identifier );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // This is the first two-way handler. Unlike the handlers above, a successful call also
        // sends a message back.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onOpenLink
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    // Two-way call: the reply is created before the try so that exactly one reply
                    // goes back on both paths. It carries either the SDL_OpenLinkResult from the
                    // handler or the exception, both under the same result field. If msg.reply() itself
                    // throws, run exits and nothing is sent.
                    final Message reply = msg.reply();
                    try
                    {
                        // The four string fields are read into locals before the call. A wrong
                        // type in any of them ends the try with the exception stored in the same
                        // reply that a success would have used.
                        final String linkId = (String) msg
                            .get( ValueFactoryCeGateway._mf_linkId );
                        final String serviceId = (String) msg
                            .get( ValueFactoryCeGateway._mf_serviceId );
                        final String consumerId = (String) msg
                            .get( ValueFactoryCeGateway._mf_consumerId );
                        final String consumerName = (String) msg
                            .get( ValueFactoryCeGateway._mf_consumerName );
                        final CeGateway.SDL_OpenLinkResult result = obj.SDL_onOpenLink( linkId,
                            serviceId, consumerId, consumerName );
                        // The result is stored as returned, so a null from the handler goes back
                        // as a null result.
                        reply.put( DefaultValueFactory._mf_result, result );
                    }
                    catch ( final Exception e )
                    {
                        // The session is notified before the exception is stored. If sessionNotify
                        // throws, the reply built earlier is never sent and the caller gets no
                        // answer for this message.
                        StubBase.sessionNotify( obj, e );
                        // On failure the exception takes the result field in place of an
                        // SDL_OpenLinkResult. The receiver must check the value's type to tell
                        // success from error.
                        reply.put( DefaultValueFactory._mf_result, e );
                    }
                    // A single send outside the try covers both outcomes, so a normal run sends
                    // exactly one reply per message.
                    svc.transportMessage( src, reply );
                }
            } );
        // SDL_onCloseLink stays one-way even though its SDL neighbours reply. It sends only on
        // failure, using the exception message type.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onCloseLink
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    try
                    {
                        final String linkId = (String) msg
                            .get( ValueFactoryCeGateway._mf_linkId );
                        obj.SDL_onCloseLink( linkId );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        final Message reply = msg.reply( msg.vf()
                            .get_mt__exception() );
                        reply.put( DefaultValueFactory._mf_result, e );
                        svc.transportMessage( src, reply );
                    }
                }
            } );
        // SDL_onReceiveData returns nothing, yet this handler still answers every message. On
        // success the reply is sent with no result field set.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onReceiveData
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    // Both paths use the plain reply, not the exception message type. An error is
                    // told apart only by the exception placed in the result field.
                    final Message reply = msg.reply();
                    try
                    {
                        final String linkId = (String) msg
                            .get( ValueFactoryCeGateway._mf_linkId );
                        final String channel = (String) msg
                            .get( ValueFactoryCeGateway._mf_channel );
                        // The payload is cast to byte[] from the shared data field, as in
                        // DL_onReceiveData. The channel string selects nothing here and is only
                        // passed on to the handler.
                        final byte[] data = (byte[]) msg
                            .get( ValueFactoryCeGateway._mf_data );
                        obj.SDL_onReceiveData( linkId, channel, data );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        // When the call fails, this is the only field put into the reply. The same
                        // reply object then goes out below.
                        reply.put( DefaultValueFactory._mf_result, e );
                    }
                    // This send is reached after a successful call and after a caught exception,
                    // but not if sessionNotify throws.
                    svc.transportMessage( src, reply );
                }
            } );
        // This two-way handler follows the same pattern as SDL_onReceiveData. Its fields are a
        // link id, an Integer sequence id and a Boolean flag.
        ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onAcknowledge
            .setStubHelper( new StubHelper<CeGatewayClient>()
            {
                public final void run(
                    final DeliveryService svc,
                    final CeGatewayClient obj,
                    final Who src,
                    final Message msg
                    ) throws Exception
                {
                    final Message reply = msg.reply();
                    try
                    {
                        final String linkId = (String) msg
                            .get( ValueFactoryCeGateway._mf_linkId );
                        final Integer sequenceID = (Integer) msg
                            .get( ValueFactoryCeGateway._mf_sequenceID );
                        // maySend is a boxed Boolean. A missing or null value is passed on as
                        // null, not as false, so the implementation must handle that case.
                        final Boolean maySend = (Boolean) msg
                            .get( ValueFactoryCeGateway._mf_maySend );
                        // The handler's return is void, so a successful reply carries nothing
                        // beyond the reply itself.
                        obj.SDL_onAcknowledge( linkId, sequenceID, maySend );
                    }
                    catch ( final Exception e )
                    {
                        StubBase.sessionNotify( obj, e );
                        // On failure the exception is stored in the result field. The otherwise
                        // empty reply then tells the sender that the acknowledgement was not
                        // handled.
                        reply.put( DefaultValueFactory._mf_result, e );
                    }
                    // The reply goes to src once the call returns or its exception has been caught
                    // and recorded.
                    svc.transportMessage( src, reply );
                }
            } );
    }

    ///
    /// constructor for the stub
    ///
    public StubCeGatewayClient(
        final DeliveryService svc,
        final CeGatewayClient obj,
        final Pool pool,
        final Pool altPool
        )
    {
        // All four arguments go unchanged to StubCeGateway, which decides how the two pools are
        // used to run the helpers registered above. This constructor adds no behaviour of its own.
        super( svc, obj, pool, altPool );
    }

}
