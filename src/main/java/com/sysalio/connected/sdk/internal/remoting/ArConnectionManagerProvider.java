/*
 * Builds connection managers for the AR service over Etch. Each get() bumps the lifecycle, makes a
 * state notifier and an ArServiceClientImpl, formats the URI, opens a server through
 * ArServiceHelper and wraps it in ArServiceInternalImpl. The caller's data transport observer is
 * put into the TLS resources under "resource.bandwidth.observer" before the server is created. The
 * single ArAdapterImpl and both filtered notifiers are created once and reused across reconnects.
 */
package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

import logging.Logger2;

import com.sysalio.cegateway.ar.ArServiceHelper;
import com.sysalio.cegateway.ar.RemoteArServiceServer;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.GenericConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.etch.ArServiceClientImpl;
import com.sysalio.connected.sdk.internal.remoting.etch.ArServiceInternalImpl;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.ArAdapter;
import com.sysalio.connected.sdk.remoting.ArAdapterDataUpdateListener;
import com.sysalio.connected.sdk.remoting.ArAdapterIconResourceListener;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider;
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.etch.bindings.java.transport.OnDataTransportObserver;
import org.apache.etch.util.Resources;

public class ArConnectionManagerProvider extends ConnectionManagerProviderBase {

    /**
     * Filtered by id and shared by the adapter, which registers listeners, and by every client
     * created in get().
     */
    private final FilteredCallbackNotifier<String, ArAdapterDataUpdateListener> mArAdapterDataUpdateCallbackNotifier = CallbackNotifierProvider
            .createFilteredThreadPoolCallbackNotifier();
    private final FilteredCallbackNotifier<String, ArAdapterIconResourceListener> mArAdapterIconResourceCallbackNotifier = CallbackNotifierProvider
            .createFilteredThreadPoolCallbackNotifier();

    /**
     * Stored once and inserted into the resources on every get().
     */
    private final OnDataTransportObserver mDataTransportObserver;
    private int mLifecycle = 0;
    /**
     * Null until the first successful get(); holds only the AR adapter.
     */
    private Map<Class<? extends Adapter>, BaseAdapter<ArServiceInternal>> mAdapters;

    private int mPort;

    public ArConnectionManagerProvider(final KeyStoreProvider keyStoreProvider,
                                       final TrustStoreProvider trustStoreProvider,
                                       final String address, final int port,
                                       final Context context, final SocketBinder socketBinder,
                                       final OnDataTransportObserver dataTransportObserver) {
        super(keyStoreProvider, trustStoreProvider, address, context, socketBinder);
        mDataTransportObserver = dataTransportObserver;
        mPort = port;
    }

    /**
     * The first call creates the AR adapter bound to the given connection; later calls rebind the
     * existing adapter, so its subscription map and registered listeners carry over.
     */
    private void initializeAdapters(final ArServiceInternal remoteService) {
        if (mAdapters == null) {
            mAdapters = new HashMap<>();
            mAdapters.put(ArAdapter.class, new ArAdapterImpl(mArAdapterDataUpdateCallbackNotifier,
                    mArAdapterIconResourceCallbackNotifier, remoteService));
        } else {
            setServiceConnectionToAdapters(mAdapters.values(), remoteService);
        }
    }

    /**
     * Returns null when server creation throws, after only logging it; the lifecycle counter has
     * still advanced, e.g. to 3 on a failed third call.
     */
    @Override
    public ConnectionManager get() {
        // Regenerate the connection string and increase the lifecycle of the connection
        mLifecycle++;
        // A per-connection notifier with its own cached thread pool, shared by the client and the
        // internal connection.
        final GenericConnectionStateNotifier connectionStateNotifier = new GenericConnectionStateNotifier(Executors.newCachedThreadPool());

        // Create and initialize the ArServiceClient
        final ArServiceClientImpl arServiceClient = new ArServiceClientImpl(connectionStateNotifier , mArAdapterDataUpdateCallbackNotifier, mArAdapterIconResourceCallbackNotifier, mLifecycle);

        // Build the server connection endpoint and register the bandwidth observer
        final String activeServerConnection = String
                .format(Locale.ROOT, getActiveConnectionStringTemplate(), mAddress, mPort);
        // The observer is added before newServer runs, so the helper receives it along with the
        // TLS settings.
        final Resources customTlsResources = getCustomTlsResources();
        customTlsResources.put("resource.bandwidth.observer", mDataTransportObserver);

        RemoteArServiceServer remoteService;
        // Any exception from here falls to the catch; the factory always returns the one client
        // built above, whatever server it is given.
        try {
            // Create a RemoteArServiceServer
            remoteService = ArServiceHelper.newServer(activeServerConnection, customTlsResources,
                    remoteArServiceServer -> arServiceClient
            );

            ArServiceInternal arServiceInternalImpl =  new ArServiceInternalImpl(connectionStateNotifier, remoteService, mLifecycle);

            // Now that we have functioning InternalClient we can pass it into
            // the adapters

            initializeAdapters(arServiceInternalImpl);

            // The manager carries this call's lifecycle id alongside the shared adapter map.
            return new InternalConnectionManager<ArServiceInternal>(mAdapters, arServiceInternalImpl, mLifecycle);

        } catch (final Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    @Override
    public ConnectionManagerProvider.ServiceConnectionType getSupportedServices() {
        return ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AR;
    }

    @Override
    public int getLifecycleId(ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        // A mismatched type is logged but does not change the result.
        if (serviceConnectionType != ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AR) {
            Logger2.error("getLifecycleId(%s) Invalid serviceConnectionType", serviceConnectionType);
        }
        return mLifecycle;
    }

    public String getActiveConnectionStringTemplate() {
        return "mgu://%s:%d?Packetizer.maxPktSize=1048576&TcpTransport.noDelay=true&filter=KeepAlive,AppLogger&KeepAlive.delay=1&KeepAlive.count=8";
    }
}
