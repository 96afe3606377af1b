/*
 * Builds the TLS resources for a remote connection, and exposes the no-argument get() result under
 * the service type that getSupportedServices() reports. getCustomTlsResources loads the key store
 * from the injected provider. It narrows that store to one entry when the last connected vehicle
 * identifier is non-empty and the store holds at least two entries; otherwise it keeps the full
 * store. It then adds the installation id as the key store password, the provider's trust store,
 * and a socket-created listener. That listener forwards each new socket to the optional
 * SocketBinder.
 */
package com.sysalio.connected.sdk.internal.remoting;

import android.content.Context;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.persistence.VehicleNetworkInfoStoreProvider;
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider;
import com.sysalio.connected.sdk.internal.util.KeystoreUtil;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.etch.bindings.java.transport.CustomTlsConnection;
import org.apache.etch.util.Resources;

/**
 * Responsible for creating the {@link ConnectionManager} object.
 */
public abstract class ConnectionManagerProviderBase implements ConnectionManagerProvider {

    private final KeyStoreProvider mKeyStoreProvider;
    private       TrustStoreProvider mTrustStoreProvider;
    protected final String mAddress;
    private final SocketBinder mSocketBinder;
    protected final Context mContext;
    /**
     * Built once in the constructor and handed to every resource bundle this instance returns.
     */
    private final CustomTlsConnection.OnSocketCreatedListener mOnSocketCreatedListener;
    /**
     * Connect and disconnect timeout in milliseconds (20 seconds), which InternalConnectionManager
     * uses when no timeout is given.
     */
    protected static final int DEFAULT_TIMEOUT = 20000;

    public ConnectionManagerProviderBase(KeyStoreProvider keyStoreProvider,
                                        TrustStoreProvider trustStoreProvider,
                                        String address,
                                        Context context,
                                        SocketBinder socketBinder) {
        mKeyStoreProvider = keyStoreProvider;
        this.mTrustStoreProvider = trustStoreProvider;
        this.mAddress = address;
        this.mContext = context;
        mSocketBinder = socketBinder;
        // A null binder is allowed: the listener is still created but does nothing, so new sockets
        // are simply not bound.
        mOnSocketCreatedListener = socket -> {
            if (mSocketBinder != null) {
                mSocketBinder.bind(socket);
            }
        };
    }
    /**
     * Decides whether the key store can be narrowed to the entry named by alias. It returns false
     * for a null or empty alias, a null store, a store with zero or one entry, or a store whose
     * size() throws. For example, alias "V1" with a three-entry store gives true.
     */
    private boolean checkIfSingleEntryKeystoreCanBeCreated(String alias, KeyStore keyStore) {
        Logger2.trace("checkIfSingleEntryKeystoreCanBeCreated(%s)", alias);
        if (alias == null || alias.equals("")) {
            Logger2.d("checkIfSingleEntryKeystoreCanBeCreated() -> false. Alias == null or empty.");
            return false;
        }
        if (keyStore == null) {
            Logger2.d("checkIfSingleEntryKeystoreCanBeCreated() -> false. keyStore == null");
            return false;
        } else {
            try {
                if (keyStore.size() < 2) {
                    Logger2.d("checkIfSingleEntryKeystoreCanBeCreated() -> false. Keystore.size < 2");
                    return false;
                }
            } catch (KeyStoreException e) {
                Logger2.e(e);
                Logger2.d("checkIfSingleEntryKeystoreCanBeCreated() -> false.");
                return false;
            }
        }
        return true;
    }

    /**
     * The service type argument is ignored; every type yields the result of get().
     */
    @Override
    public ConnectionManager get(ServiceConnectionType serviceConnectionType) {
        return get();
    }

    @Override
    public Map<ServiceConnectionType, ConnectionManager> getAll() {
        HashMap<ServiceConnectionType, ConnectionManager> connectionManagerMap = new HashMap<>();
        // The map always has exactly one entry, keyed by whatever type the subclass reports.
        connectionManagerMap.put(getSupportedServices(), get());
        return connectionManagerMap;
    }

    public abstract ServiceConnectionType getSupportedServices();

    /**
     * The keystore identifies the certificates sent to a server when making an SSL connection.
     * This interface provides the logic to create it.
     */
    public interface KeyStoreProvider {
        /**
         * Creates the keystore that contains the client certificate and the chain of certificates
         * used in the SSL connection.
         */
        KeyStore getKeyStore() throws CannotInitKeyStoreException;
    }

    /**
     * The truststore identifies the public certificates known by the client.
     * This interface provides the logic to create it.
     */
    public interface TrustStoreProvider {
        KeyStore getTrustStore();
    }

    /**
     * The listener will be called, when a new socket is created.
     **/
    public interface SocketBinder {

        void bind(Socket socket);
    }

    public Resources getCustomTlsResources() {
        Resources res = new Resources();
        KeyStore keyStore;
        try {
            keyStore = mKeyStoreProvider.getKeyStore();
        } catch (CannotInitKeyStoreException e) {
            Logger2.i(e, "Couldn't load keystore");
            return res;
        }
        // The persisted last-connected vehicle identifier doubles as the alias of the entry to
        // keep.
        String vehicleId =
                VehicleNetworkInfoStoreProvider.getVehicleNetworkStore(mContext).getLastConnectedVehicleIdentifier();
        Logger2.trace("getCustomTlsResources(%s)", vehicleId);
        if (checkIfSingleEntryKeystoreCanBeCreated(vehicleId, keyStore)) {
            InstallationProvider.Companion companion = InstallationProvider.Companion;
            // Passes the installation id, the same value later stored as the key store password.
            KeyStore.Entry keystoreEntry =
                    KeystoreUtil.getEntryFromKeystore(vehicleId, keyStore,
                            companion.createInstance().createInstallation().id(mContext));
            // If no entry exists under the alias, the full store is kept rather than failing.
            if (keystoreEntry != null) {
                keyStore = KeystoreUtil.createKeystoreWithSingleEntry(keystoreEntry,
                        companion.createInstance().createInstallation().id(mContext),
                        keyStore.getType(), vehicleId);
            } else {
                Logger2.warn("Could not get entry with the alias %s. Using full KeyStore", vehicleId);
            }
        } else {
            Logger2.d("Requirements to create singleEntryKeystore not met. Use fullStore");
        }

        // Holds the single-entry store when narrowing succeeded, otherwise the store as loaded
        // from the provider.
        res.put("KEYSTORE_RESOURCE_KEY", keyStore);
        res.put("KEYSTORE_PASSWORD_RESOURCE_KEY",
                InstallationProvider.Companion.createInstance().createInstallation().id(mContext));
        res.put("TRUSTSTORE_RESOURCE_KEY", mTrustStoreProvider.getTrustStore());
        res.put("SOCKET_CREATED_LISTENER_RESOURCE_KEY", mOnSocketCreatedListener);

        return res;
    }

    /**
     * Gives every adapter the same service connection instance; an empty collection changes
     * nothing.
     */
    public <T extends ServiceConnection> void setServiceConnectionToAdapters(
            Collection<BaseAdapter<T>> adapters, T serviceConnection) {
        for (BaseAdapter<T> adapter : adapters) {
            adapter.setServiceConnection(serviceConnection);
        }

    }

}
