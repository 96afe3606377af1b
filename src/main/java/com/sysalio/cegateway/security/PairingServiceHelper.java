package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DefaultServerFactory;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.ServerFactory;
import org.apache.etch.bindings.java.support.TransportFactory;
import org.apache.etch.bindings.java.support.TransportHelper;
import org.apache.etch.bindings.java.transport.DefaultDeliveryService;
import org.apache.etch.bindings.java.transport.PlainMailboxManager;
import org.apache.etch.bindings.java.transport.TransportMessage;
import org.apache.etch.util.Resources;
import org.apache.etch.util.URL;
import org.apache.etch.util.core.io.Transport;

/**
 * Holds only static members: the two factory interfaces, newListener for the accepting side and
 * newServer for the connecting side.
 */
public abstract class PairingServiceHelper extends TransportHelper
{
    /**
     * Factory for PairingServiceClient objects.
     *
     */
    public static interface PairingServiceClientFactory
    {
        /**
         * Factory method for a new PairingServiceClient object.
         *
         * @param remoteServer The remote server model with which the new client will interact.
         *
         * @return A new PairingServiceClient implementation object which will communicate 
         * using the given RemotePairingServiceServer object.
         *
         * @throws Exception if there is any failure processing the request.
         */
        public PairingServiceClient newPairingServiceClient( RemotePairingServiceServer remoteServer )
                throws Exception;
    }

    /**
     * Factory for PairingServiceServer objects.
     *
     */
    public static interface PairingServiceServerFactory
    {
        /**
         * Factory method for a new PairingServiceServer object.
         *
         * @param remoteClient The remote client model with which the new server will interact.
         *
         * @return A new PairingServiceServer implementation object which will communicate 
         * using the given RemotePairingServiceClient object.
         *
         * @throws Exception if there is any failure processing the request.
         */
        public PairingServiceServer newPairingServiceServer( RemotePairingServiceClient remoteClient )
                throws Exception;
    }

    /**
     * Creates a listening ServerFactory which uses the given PairingServiceServerFactory
     * for each new connection.
     *
     * @param uri The URI of the local side to open.
     *
     * @param resources This map will be passed to TransportFactory
     *
     * @param implFactory The PairingServiceServerFactory object creating the server
     * implementation for each new connection.
     *
     * @throws Exception if there is any failure to process the request.
     *
     * @return A new 'listening' ServerFactory for the PairingService.
     */
    public static ServerFactory newListener( String uri, Resources resources,
                                             final PairingServiceServerFactory implFactory )
            throws Exception
    {
        // The listener is opened with the map returned by initResources, not with the caller's map
        // directly.
        final Transport r_transport = TransportFactory.getListener( uri, initResources(
                resources ) );

        ServerFactory factory = new DefaultServerFactory( r_transport, implFactory )
        {
            // Runs for every accepted connection and builds a fresh mailbox, delivery service,
            // remote client, server implementation and stub each time.
            public void newServer( TransportMessage msg, String uri, Resources resources )
                    throws Exception
            {
                ValueFactory vf = (ValueFactory) resources.get( "Transport.valueFactory" );
                PlainMailboxManager mailbox = new PlainMailboxManager( msg, uri, resources );
                DefaultDeliveryService d_service = new DefaultDeliveryService( mailbox, uri, resources );
                RemotePairingServiceClient client = new RemotePairingServiceClient( d_service, vf );
                // If implFactory throws, the exception leaves newServer before the stub exists and
                // before the receiver starts.
                PairingServiceServer impl = implFactory.newPairingServiceServer( client );
                Pool qp = (Pool) resources.get( "QUEUED_POOL" );
                Pool tp = (Pool) resources.get( "FREE_POOL" );
                // The stub must be in place before _start, otherwise inbound messages could be
                // received with nothing attached to dispatch them.
                new StubPairingServiceServer( d_service, impl, qp, tp );
                client._start(); // start receiver
            }

            public ValueFactory newValueFactory( String mimeType )
            {
                // A value factory for this service is built for each MIME type requested.
                return new ValueFactoryPairingService( mimeType );
            }

            public String toString()
            {
                return "PairingServiceHelper.ServerFactory/" + r_transport; //$NON-NLS-1$
            }
        };

        return factory;
    }

    /**
     * Create a new RemotePairingServiceServer to communicate with the peer.
     *
     * @param uri The peer URI of the service to connect to.
     *
     * @param resources This map will be passed to TransportFactory
     *
     * @param clientFactory The client factory to be called with the remote
     * peer's RemotePairingServiceServer object when it is obtained.
     *
     * @return A RemotePairingServiceServer object for communicating with the
     * peer.
     *
     * @throws Exception if there is any failure to process the request.
     */
    public static RemotePairingServiceServer newServer( String uri, Resources resources,
                                                   PairingServiceClientFactory clientFactory )
            throws Exception
    {
        Resources initialized = initResources( resources );
        ValueFactoryPairingService vf = new ValueFactoryPairingService( uri );
        // Put into the resources before getTransport so the transport created next can use this
        // value factory.
        initialized.put( "Transport.valueFactory", vf );
        // The mailbox and delivery service get this parsed URL, while getTransport gets the raw
        // string.
        URL source = new URL( uri );
        TransportMessage t_message = TransportFactory.getTransport( uri, initialized );
        PlainMailboxManager mailbox = new PlainMailboxManager( t_message, source, resources );
        DefaultDeliveryService d_service = new DefaultDeliveryService( mailbox, source, resources );
        // Returned without _start. Unlike the listener path, starting it is left to the caller.
        RemotePairingServiceServer impl = new RemotePairingServiceServer( d_service, vf );
        // The client implementation receives the remote server proxy before the stub that
        // dispatches to it exists.
        PairingServiceClient client = clientFactory.newPairingServiceClient( impl );
        Pool qp = (Pool) initialized.get( "QUEUED_POOL" );
        Pool tp = (Pool) initialized.get( "FREE_POOL" );
        new StubPairingServiceClient( d_service, client, qp, tp );
        return impl;
    }
}
