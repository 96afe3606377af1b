package com.sysalio.connected.sdk.connectivity.internal;

import android.content.Context;

import com.sysalio.connected.sdk.connectivity.internal.security.model.certificates.BKSCertificateStore;
import com.sysalio.connected.sdk.connectivity.internal.security.model.certificates.InternalStorageStorePersistence;
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider;
import com.sysalio.connected.sdk.internal.remoting.CannotInitKeyStoreException;
import com.sysalio.connected.sdk.internal.remoting.ConnectionManagerProviderBase;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;

import logging.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Builds the pairing configuration and the key and trust store providers. The file name
 * "certstore.bks" and the installation id pin are shared between the configuration and the key
 * store provider, so they must stay in sync.
 */
public final class PairingHelper {

    /**
     * Private constructor.
     */
    private PairingHelper() {

    }

    /**
     * Returns a default configuration.
     *
     * @param deviceName the device name of the configuration
     * @param pin        for encrypting the certificates and key
     * @see com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider
     */
    private static PairingConfiguration getConfiguration(final String deviceName, final String pin, final Context context, final byte[] serverCA) {

        // The certificate store and the ACL store are separate internal-storage files, both
        // protected by the same pin. The first argument is passed as null.
        return new PairingConfiguration(
                null,
                new BKSCertificateStore(new InternalStorageStorePersistence(
                        "certstore.bks", context), pin),
                new BKSCertificateStore(new InternalStorageStorePersistence(
                        "aclstore.bks", context), pin),
                        deviceName, serverCA
        );
    }

    /**
     * @return A new default configuration.
     */
    public static PairingConfiguration getDefaultConfiguration(final Context context, final byte[] serverCA, final String deviceName) {

        // The installation id is the store password. loadKeystore derives it the same way, so
        // changing either one stops existing stores from opening.
        final String pin = InstallationProvider.Companion.createInstance().createInstallation().id(context);

        return getConfiguration(deviceName, pin, context, serverCA);
    }

    /**
     * @return the KeyStore or null
     */
    public static ConnectionManagerProviderBase.KeyStoreProvider getDefaultKeyStoreProvider(final Context context) {

        // The store is read each time the provider is called, not when the provider is created.
        return () -> {

            KeyStore ks = null;
            final InternalStorageStorePersistence keystore = new InternalStorageStorePersistence("certstore.bks", context);
            // A null stream makes loadKeystore return an empty store.
            final InputStream inputStream = keystore.getInputStream();

            try {
                ks = loadKeystore(context, inputStream);
            } catch (IOException e) {
                // the cert store can not be loaded, so delete the store and try again
                keystore.deleteStore();
                // If this attempt fails as well, it is rethrown as CannotInitKeyStoreException
                // carrying the cause of the caught exception.
                try {
                    ks = loadKeystore(context, null);
                } catch (CertificateException | NoSuchAlgorithmException | IOException e1) {
                    throw new CannotInitKeyStoreException(e1.getCause());
                }
            } catch (NoSuchAlgorithmException | CertificateException e) {
                // Algorithm and certificate errors are only logged. ks stays null, so the provider
                // returns null.
                Logger2.logError(e);
            } finally {
                // Runs on every path, including after loadKeystore has already closed the stream
                // on success.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger2.logError(e);
                    }
                }
            }
            return ks;
        };

    }

    public static ConnectionManagerProviderBase.TrustStoreProvider getDefaultTrustStoreProvider() {
        // Returns a new, empty BKS store, or null if BKS is unavailable or the empty load fails.
        // It never throws.
        return () -> {

            KeyStore trustStore;
            try {
                trustStore = KeyStore.getInstance("BKS");
            } catch (KeyStoreException e) {
                return null;
            }

            try {
                // A KeyStore must be loaded before use, and a null stream initializes it as empty.
                trustStore.load(null, null);
            } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
                return null;
            }

            return trustStore;
        };
    }

    /**
     * Loads a KeyStore from the given InputStream using the installation id as password.
     *
     * @param context     The context used to get the installation id
     * @param inputStream The stream to read from, or null for an empty KeyStore
     * @return The loaded KeyStore
     * @throws CertificateException     If an error occurred loading some of the certificates
     * @throws NoSuchAlgorithmException If the algorithm to use could not be found
     * @throws IOException              If the KeyStore could not be read
     */
    private static KeyStore loadKeystore(Context context, final InputStream inputStream) throws CertificateException, NoSuchAlgorithmException, IOException {

        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("BKS");
        } catch (KeyStoreException e) {
            // Returns null without reading the stream when BKS is unavailable.
            return ks;
        }
        if (null == inputStream) {
            // With no persisted store, the result is an empty store with no password.
            ks.load(null, null);
        } else {
            final String pin = InstallationProvider.Companion.createInstance().createInstallation().id(context);
            // A wrong pin or corrupt data shows up as an IOException, which the key store provider
            // handles by deleting the store.
            ks.load(inputStream, pin.toCharArray());
            inputStream.close();
        }
        return ks;
    }
}
