/*
 * Builds connection managers for the app gateway service over Etch. Each get() bumps a lifecycle
 * counter and formats the server URI from the template, address and port. It then creates a fresh
 * state notifier and client, opens a server through CeGatewayHelper, wraps it in
 * EtchCeGatewayInternal and points the adapters at it. The adapter map and the four callback
 * notifiers are created once and reused, so listeners registered on them carry over to every later
 * connection; only the transport-side objects are rebuilt per call. Subclasses change the
 * transport by overriding the connection string template.
 */
package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

import logging.Logger2;

import com.sysalio.cegateway.CeGatewayClient;
import com.sysalio.cegateway.CeGatewayHelper;
import com.sysalio.cegateway.RemoteCeGatewayServer;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.GenericConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal;
import com.sysalio.connected.sdk.internal.remoting.cegateway.etch.CeGatewayClientImpl;
import com.sysalio.connected.sdk.internal.remoting.cegateway.etch.EtchCeGatewayInternal;
import com.sysalio.connected.sdk.internal.remoting.devicelink.DefaultDeviceLinkAdapter;
import com.sysalio.connected.sdk.internal.remoting.kpi.DefaultKpiAdapter;
import com.sysalio.connected.sdk.internal.remoting.rsu.DefaultRsuAdapter;
import com.sysalio.connected.sdk.internal.remoting.serviceinfo.DefaultServiceInfoAdapter;
import com.sysalio.connected.sdk.internal.remoting.smartdevicelink.DefaultSmartDeviceLinkAdapter;
import com.sysalio.connected.sdk.internal.remoting.smartdevicelink.SmartDeviceLinkInternalCallback;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.remoting.devicelink.DeviceLinkAdapter;
import com.sysalio.connected.sdk.remoting.devicelink.DevicelinkAdapterListener;
import com.sysalio.connected.sdk.remoting.kpi.KpiAdapter;
import com.sysalio.connected.sdk.remoting.kpi.KpiAdapterBroadcastListener;
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter;
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapterListener;
import com.sysalio.connected.sdk.remoting.serviceinfo.ServiceInfoAdapter;
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.etch.util.Resources;

public class AppgatewayConnectionManagerProvider extends ConnectionManagerProviderBase {
    /**
     * Null until the first successful get(), then reused; keyed by the public adapter interface,
     * each value holding the implementation bound to the latest connection.
     */
    private Map<Class<? extends Adapter>, BaseAdapter<CeGatewayInternal>> mAdapters;

    /**
     * Created once and handed to both the adapters and every client that get() builds, so
     * listeners registered earlier still receive calls from later clients.
     */
    private final CallbackNotifier<KpiAdapterBroadcastListener> mKpiAdapterBroadcastListenerCallbackNotifier =
        CallbackNotifierProvider
            .createThreadPoolCallbackNotifier();
    private final CallbackNotifier<RsuAdapterListener> mRsuAdapterListenerCallbackNotifier =
        CallbackNotifierProvider
            .createThreadPoolCallbackNotifier();
    private final CallbackNotifier<DevicelinkAdapterListener> mDeviceLinkAdapterListenerCallbackNotifier =
        CallbackNotifierProvider
            .createThreadPoolCallbackNotifier();
        /**
         * Unlike the other three, this one comes from the single-thread notifier factory rather
         * than the thread-pool one.
         */
        private final CallbackNotifier<SmartDeviceLinkInternalCallback> mSmartDeviceLinkInternalCallbackNotifier =
            CallbackNotifierProvider
                .createSingleThreadCallbackNotifier();

    /**
     * Incremented at the start of every get(), so the first connection uses 1; the same value
     * stamps the client, the internal connection and the returned manager.
     */
    private int mLifecycle = 0;

    private final int mPort;

    public AppgatewayConnectionManagerProvider(final KeyStoreProvider keyStoreProvider,
                                               final TrustStoreProvider trustStoreProvider,
                                               final String address,
                                               final int port,
                                               final Context context,
                                               final SocketBinder socketBinder) {
        super(keyStoreProvider, trustStoreProvider, address, context, socketBinder);
        mPort = port;
    }

    /**
     * On the first call creates one adapter per service, each bound to the given connection; later
     * calls keep the same adapter objects and rebind them through setServiceConnectionToAdapters,
     * so adapter references handed out earlier remain the ones in use.
     */
    private void initializeAdapters(final CeGatewayInternal remoteService) {
        if (mAdapters == null) {
            mAdapters = new HashMap<Class<? extends Adapter>, BaseAdapter<CeGatewayInternal>>();
            mAdapters.put(KpiAdapter.class,
                new DefaultKpiAdapter(mKpiAdapterBroadcastListenerCallbackNotifier,
                    remoteService));
            mAdapters.put(RsuAdapter.class,
                new DefaultRsuAdapter(mRsuAdapterListenerCallbackNotifier,
                    remoteService));
            mAdapters.put(DeviceLinkAdapter.class, new DefaultDeviceLinkAdapter(
                mDeviceLinkAdapterListenerCallbackNotifier, remoteService));
            mAdapters.put(SmartDeviceLinkAdapter.class, new DefaultSmartDeviceLinkAdapter(
                mSmartDeviceLinkInternalCallbackNotifier, remoteService));
            // The service info adapter is built without a callback notifier.
            mAdapters.put(ServiceInfoAdapter.class, new DefaultServiceInfoAdapter(remoteService));
        } else {
            setServiceConnectionToAdapters(mAdapters.values(), remoteService);
        }
    }

    /**
     * Returns null when creating or wrapping the server throws; the exception is only logged. The
     * counter has already advanced by then, e.g. a failure on the second call leaves
     * getLifecycleId at 2 with no manager built for it.
     */
    @Override
    public ConnectionManager get() {
        // Regenerate the connection string and increase the lifecycle of the connection
        mLifecycle++;
        final String activeServerConnection = String
            .format(Locale.ROOT, getActiveConnectionStringTemplate(), mAddress, mPort);
        // A new notifier with its own cached thread pool per connection, shared by the client and
        // the internal connection so both report state under the same lifecycle id.
        final GenericConnectionStateNotifier connectionStateNotifier =
            new GenericConnectionStateNotifier(Executors.newCachedThreadPool());

        // Create and initialize the CeGatewayClient
        final CeGatewayClient client = new CeGatewayClientImpl(
            mKpiAdapterBroadcastListenerCallbackNotifier,
            mRsuAdapterListenerCallbackNotifier,
            mDeviceLinkAdapterListenerCallbackNotifier,
            mSmartDeviceLinkInternalCallbackNotifier,
            connectionStateNotifier, mLifecycle);

        // TLS settings from the base class, passed to the helper together with the URI.
        final Resources customTlsResources = getCustomTlsResources();
        RemoteCeGatewayServer remoteService;
        // Anything thrown from here on, including by newServer, falls to the catch and yields
        // null; the factory given to newServer ignores its argument and returns the single client
        // built above.
        try {
            // Create a CeGatewayServer
            remoteService = CeGatewayHelper.newServer(activeServerConnection, customTlsResources,
                remoteCeGatewayServer -> client);

            CeGatewayInternal ceGatewayInternal = new EtchCeGatewayInternal(
                connectionStateNotifier,
                remoteService,
                mLifecycle);
            // Now that we have functioning InternalClient we can pass it into
            // the adapters
            initializeAdapters(ceGatewayInternal);

            // The shared adapter map is passed in with this connection's lifecycle id.
            return new InternalConnectionManager<CeGatewayInternal>(mAdapters, ceGatewayInternal,
                mLifecycle);
        } catch (final Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    @Override
    public ConnectionManagerProvider.ServiceConnectionType getSupportedServices() {
        return ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AG;
    }

    @Override
    public int getLifecycleId(ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        // A mismatched type is only logged; the current counter is returned anyway.
        if (serviceConnectionType != ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AG) {
            Logger2.error("getLifecycleId(%s) Invalid serviceConnectionType", serviceConnectionType);
        }
        return mLifecycle;
    }

    /**
     * Format template with %s for the address and %d for the port, filled in by get(); the mock
     * subclass overrides it.
     */
    public String getActiveConnectionStringTemplate() {
        return "mgu://%s:%d?Packetizer.maxPktSize=1048576&TcpTransport.noDelay=true&filter=KeepAlive,AppLogger&KeepAlive.delay=1&KeepAlive.count=8";
    }
}
