/*
 * Builds the TLS pieces used for GRS network calls. It keeps one shared hostname verifier and, on
 * each call, builds an SSL socket factory whose trust store is loaded from a bks asset bundled
 * with the app.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import crypto.TrustManagerProvider;

import tls.KeyStoreSocketFactory;
import tls.BksKeyStore;

import verifier.HostnameVerifierImpl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * ssl helper
 */
public class GrsSslHelper {
    /**
     * Created once when the class loads and returned by getHostnameVerifier, so every caller
     * shares the same instance.
     */
    private static final HostnameVerifier hostnameVerifier = new HostnameVerifierImpl();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * create ssl socket factory from the bundled "grs_sp.bks" asset
     *
     * @param context instance
     * @return ssl socket factory
     */
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            // The asset name is whatever getBrand returns for the "/" argument, followed by
            // grs_sp.bks; if that asset is missing, an IOException is thrown here.
            InputStream keyInput = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            BksKeyStore trustStore = new BksKeyStore(keyInput, "");
            return new KeyStoreSocketFactory(trustStore, TrustManagerProvider.provide());
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException exp) {
            // Any failure to open or load the store, or to set up the factory, is rethrown as an
            // unchecked AssertionError, so this method never returns null.
            throw new AssertionError(exp);
        }
    }
}
