/*
 * Builds connection managers for the pairing service over an Apache Etch connection. Each get()
 * increments a lifecycle counter and wires fresh notifiers, a pairing client, a remote server and
 * an EtchPairingInternal connection. The pairing and vehicle-info adapters share that connection,
 * and the result is an InternalConnectionManager with a one-second timeout. The address and port
 * fill the template from getActiveConnectionStringTemplate, which subclasses may override.
 * get(type) and getAll serve only the pairing type.
 */
package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

import logging.Logger2;

import com.sysalio.cegateway.security.PairingServiceClient;
import com.sysalio.cegateway.security.PairingServiceHelper;
import com.sysalio.cegateway.security.RemotePairingServiceServer;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.GenericConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.pairing.EtchPairingInternal;
import com.sysalio.connected.sdk.internal.remoting.pairing.PairingAdapterImpl;
import com.sysalio.connected.sdk.internal.remoting.pairing.PairingServiceClientImpl;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.internal.remoting.vehicleinfo.VehicleInfoAdapterImpl;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.remoting.pairing.PairingAdapter;
import com.sysalio.connected.sdk.remoting.pairing.PairingListener;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.etch.bindings.java.transport.CustomTlsConnection;
import org.apache.etch.util.Resources;

public class PairingConnectionManagerProvider
        implements ConnectionManagerProvider {

    /**
     * Starts at 0 and is incremented by each get(), so the first manager gets lifecycle 1.
     * getLifecycleId returns the most recently issued value, or 0 before any get().
     */
    private int mLifeCycle = 0;
    /**
     * Replaceable through setPairingConfig; only managers built after the change receive the new
     * configuration, since it is passed into each adapter when get() runs.
     */
    private PairingConfiguration mPairingConfig;
    private final Context        mContext;
    private final String mAddress;
    private final int    mPort;
    private final ConnectionManagerProviderBase.SocketBinder mSocketBinder;
    private final CustomTlsConnection.OnSocketCreatedListener mOnSocketCreatedListener;
    /**
     * Connect and disconnect timeout in milliseconds for the managers built here, much shorter
     * than the base DEFAULT_TIMEOUT of 20000.
     */
    private final static int TIMEOUT = 1000;

    /**
     * @param pairingConfig the pairingConfig for this instance
     * @param address       target address as string
     * @param port          target port
     */
    public PairingConnectionManagerProvider(PairingConfiguration pairingConfig,
                                            String address,
                                            int port,
                                            Context context,
                                            ConnectionManagerProviderBase.SocketBinder socketBinder) {
        mPairingConfig = pairingConfig;
        mContext = context;
        mAddress = address;
        mPort = port;
        mSocketBinder = socketBinder;
        // Forwards each newly created socket to the binder; with a null binder, as the mock
        // subclass passes, it does nothing.
        mOnSocketCreatedListener = socket -> {
            if (mSocketBinder != null) {
                mSocketBinder.bind(socket);
            }
        };
    }

    /**
     * The %s takes the address and the %d the port, both filled in get(). The remaining query
     * parameters are transport options passed through unchanged.
     */
    public String getActiveConnectionStringTemplate() {
        return "mgu://%s:%d?Packetizer.maxPktSize=1048576" +
               "&TcpTransport.noDelay=true" +
               "&TlsConnection.authReqd=false" +
               "&filter=KeepAlive,AppLogger" +
               "&KeepAlive.delay=1" +
               "&KeepAlive.count=4";
    }

    @Override
    public Map<ServiceConnectionType, ConnectionManager> getAll() {
        Map<ServiceConnectionType, ConnectionManager> connectionManagerMap =
                new HashMap<>();
        // Calls get(), so every getAll() consumes a new lifecycle id and builds a separate
        // connection.
        connectionManagerMap.put(ServiceConnectionType.SERVICE_CONNECTION_PAIRING, get());
        return connectionManagerMap;
    }

    @Override
    public ConnectionManager get() {
        // Incremented first so the client, connection and manager built below all share the new
        // id; a failed build still consumes it.
        mLifeCycle++;
        CallbackNotifier<PairingListener> callbackNotifier =
                CallbackNotifierProvider.createThreadPoolCallbackNotifier();

        // Each manager gets its own cached thread pool for delivering state notifications.
        GenericConnectionStateNotifier connectionStateNotifier =
                new GenericConnectionStateNotifier(Executors.newCachedThreadPool());
        PairingServiceClient pairingServiceClientImpl =
                new PairingServiceClientImpl(callbackNotifier, mLifeCycle,
                        connectionStateNotifier);
        String connectionStringTemplate = getActiveConnectionStringTemplate();

        // Locale.ROOT keeps the port digits in plain ASCII form regardless of the device locale.
        String connectionString = String.format(Locale.ROOT, connectionStringTemplate,
                mAddress, mPort);
        Resources res = new Resources();
        // Only the socket listener is supplied here; no key store or trust store is put into these
        // resources.
        res.put("SOCKET_CREATED_LISTENER_RESOURCE_KEY", mOnSocketCreatedListener);
        try {
            RemotePairingServiceServer remotePairingServiceServer =
                    PairingServiceHelper.newServer(
                            connectionString,
                            res,
                            server -> pairingServiceClientImpl);
            EtchPairingInternal pairingInternal =
                    new EtchPairingInternal(connectionStateNotifier,
                            remotePairingServiceServer,
                            mLifeCycle);
            // Keys are the adapter interface classes, because getAdapter looks adapters up by the
            // exact class the caller passes.
            Map adapters = new HashMap<>();
            adapters.put(PairingAdapter.class,
                    new PairingAdapterImpl(pairingInternal,
                            mPairingConfig,
                            callbackNotifier,
                            mContext));
            adapters.put(VehicleInfoAdapter.class,
                    new VehicleInfoAdapterImpl(pairingInternal));

            return new InternalConnectionManager<EtchPairingInternal>(adapters,
                    pairingInternal,
                    mLifeCycle, TIMEOUT);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }

    }

    @Override
    public int getLifecycleId(ServiceConnectionType serviceConnectionType) {
        // Other types are only logged; the current counter is still returned.
        if (serviceConnectionType != ServiceConnectionType.SERVICE_CONNECTION_PAIRING) {
            Logger2.severe("getLifecycleId(%s) Invalid serviceConnectionType",
                    serviceConnectionType);
        }
        return mLifeCycle;
    }

    /**
     * Sets the pairing configuration for the Vehicles Pairing Service.
     */
    public void setPairingConfig(PairingConfiguration pairingConfig)
            throws IllegalArgumentException {

        // Unlike the constructor, this rejects a null configuration.
        if (pairingConfig == null) {
            throw new IllegalArgumentException("pairingConfig == null");
        }

        mPairingConfig = pairingConfig;
    }

    @Override
    public ConnectionManager get(ServiceConnectionType serviceConnectionType) {
        if (serviceConnectionType == ServiceConnectionType.SERVICE_CONNECTION_PAIRING) {
            return get();
        }
        // Only the pairing type is served; anything else throws here.
        throw new UnsupportedOperationException(
                String.format("Unsupported service connection type (%s)",
                        serviceConnectionType));
    }
}
