/*
 * Wires Apache Etch transports for the ArService service on both sides. newListener returns a
 * server factory on a listening transport. For each connection it builds a mailbox manager and a
 * delivery service, wraps them in a RemoteArServiceClient, gets the server implementation from the
 * caller's factory, attaches a stub, and finally starts the remote client. newServer builds the
 * same chain for the connecting side and returns the RemoteArServiceServer proxy. QUEUED_POOL and
 * FREE_POOL are read from the resources on both paths.
 */
package com.sysalio.cegateway.ar;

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

@SuppressWarnings( {"rawtypes", "unchecked"} )
public abstract class ArServiceHelper extends TransportHelper {
    public static ServerFactory newListener(String url, Resources resources, ArServiceServerFactory implFactory) throws Exception {
        // Reassigned so that the listener and every later lookup use the initialized resources,
        // including the two pool entries read below.
        resources = initResources(resources);
        Transport transport = TransportFactory.getListener(url, resources);
        // implFactory reaches the DefaultServerFactory superclass too; the overrides below supply
        // the per-connection wiring.
        return (ServerFactory)(new DefaultServerFactory(transport, implFactory) {
            @Override
            public void newServer(TransportMessage key, String peer, Resources resources) throws Exception {
                // The value factory is taken from the per-connection resources, not created anew
                // here.
                ValueFactory vf = (ValueFactory)resources.get("Transport.valueFactory");
                PlainMailboxManager sender = new PlainMailboxManager(key, peer, resources);
                DefaultDeliveryService client = new DefaultDeliveryService(sender, peer, resources);
                RemoteArServiceClient remoteClient = new RemoteArServiceClient(client, vf);
                // Built after the remote client, so the implementation can call back to the peer
                // through that proxy.
                ArServiceServer impl = implFactory.newArServiceServer(remoteClient);
                Pool queued = (Pool)resources.get("QUEUED_POOL");
                Pool free = (Pool)resources.get("FREE_POOL");
                // The result is not kept in a variable; the stub ties the delivery service to the
                // implementation, using the queued and free pools.
                new StubArServiceServer(client, impl, queued, free);
                // Runs last, once the stub is attached to the same delivery service.
                remoteClient._start();
            }

            @Override
            public ValueFactory newValueFactory(String peer) {
                // One ValueFactoryArService per peer string.
                return new ValueFactoryArService(peer);
            }

            @Override
            public String toString() {
                return "ArServiceHelper.ServerFactory/" + transport;
            }
        });
    }

    public static RemoteArServiceServer newServer(String url, Resources resources, ArServiceClientFactory factory) throws Exception {
        Resources initialized = initResources(resources);
        ValueFactoryArService vf = new ValueFactoryArService(url);
        // Stored before getTransport so that the transport built from these resources can find the
        // value factory.
        initialized.put("Transport.valueFactory", vf);
        URL peer = new URL(url);
        TransportMessage key = TransportFactory.getTransport(url, initialized);
        // Mailbox and delivery service get the resources as passed in, not the initialized copy
        PlainMailboxManager sender = new PlainMailboxManager(key, peer, resources);
        DefaultDeliveryService client = new DefaultDeliveryService(sender, peer, resources);
        RemoteArServiceServer remoteServer = new RemoteArServiceServer(client, vf);
        // The caller's client implementation gets the remote server proxy for outgoing calls.
        ArServiceClient impl = factory.newArServiceClient(remoteServer);
        Pool queued = (Pool)initialized.get("QUEUED_POOL");
        Pool free = (Pool)initialized.get("FREE_POOL");
        new StubArServiceClient(client, impl, queued, free);
        // No _start call is made on this path, in contrast to newListener.
        return remoteServer;
    }

    // Passed to newServer, which calls it once after creating the remote server proxy.
    public interface ArServiceClientFactory {
        ArServiceClient newArServiceClient(RemoteArServiceServer server) throws Exception;
    }

    // Passed to newListener, whose newServer calls it for each connection with that connection's
    // remote client.
    public interface ArServiceServerFactory {
        ArServiceServer newArServiceServer(RemoteArServiceClient client) throws Exception;
    }
}
