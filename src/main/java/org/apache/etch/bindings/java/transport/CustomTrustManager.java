/*
 * Wraps the platform's default X509 trust manager, built from a given truststore, and hands every
 * trust decision and issuer query to it, printing each outcome to standard output. The constructor
 * sets up the delegate that both check methods and getAcceptedIssuers then call. When a chain is
 * rejected, the offered certificates are printed entry by entry and the failure is passed back to
 * the caller.
 */
package org.apache.etch.bindings.java.transport;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager implements X509TrustManager {

    /**
     * Delegate that makes all decisions; it stays unset if no factory for the default algorithm
     * can be obtained.
     */
    private X509TrustManager mLocalTrustManager;

    public CustomTrustManager(KeyStore truststore) {
        TrustManagerFactory factory = null;
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (factory != null){
            try {
                // Loads the given truststore into the factory; a KeyStoreException is only
                // printed, so construction continues and the trust manager is still fetched.
                factory.init(truststore);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            // Takes the first trust manager the factory returns and treats it as the X509 one.
            mLocalTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        }

    }

    /**
     * Builds one framed block per certificate, numbered from zero, so a two-certificate chain
     * gives blocks headed "entry 0" and "entry 1".
     */
    private String prettyPrintCertificateChain(X509Certificate[] chain){
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<chain.length; i++) {
            builder.append("---------------------------------------------\n");
            builder.append(String.format("entry %s in certificate chain:\n", i));
            builder.append(chain[i].toString());
            builder.append("\n");
            builder.append("---------------------------------------------\n");
        }
        return builder.toString();
    }

    // validates the client certificate chain against the configured truststore
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        //exception is thrown if the client certificate was not valid

        try {
            mLocalTrustManager.checkClientTrusted(chain, authType);
            System.out.println("Client certificate successfully validated. Will trust this one!");
        } catch (CertificateException e) {
            System.out.printf("Client certificate could not be validated or trusted.\n" +
                            " chain provided is: \n" +
                            " %s \n",
                    prettyPrintCertificateChain(chain)

            );
            e.printStackTrace();
            // Rethrows the original exception after printing, so the peer is still rejected.
            throw e;
        } catch(IllegalArgumentException iae){
            System.out.println("Provided certificate chain was empty or null");
            iae.printStackTrace();
            // Turns the delegate's argument error into the checked exception this method declares,
            // keeping it as the cause.
            throw new CertificateException("Provided certificate chain was empty or null", iae);
        }
    }

    // validates the certificate chain offered by the server against the configured truststore
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        //exception is thrown if the server certificate was not valid

        try {
            mLocalTrustManager.checkServerTrusted(chain, authType);
            System.out.println("Server certificate successfully validated. Will trust this one!");
        } catch (CertificateException e) {
            System.out.printf(
                    "Server certificate could not be validated or trusted. Chain provided is: \n %s \n",
                    prettyPrintCertificateChain(chain));
            e.printStackTrace();
            // Same handling as the client check: print the chain, then rethrow so the rejection
            // stands.
            throw e;
        }catch (IllegalArgumentException iae){
            System.out.println("Provided certificate chain was empty or null");
            iae.printStackTrace();
            throw new CertificateException("Provided certificate chain was empty or null", iae);
        }

    }

    // the x509 certificates that the TrustManager knows of
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports the issuers known to the delegate built from the truststore.
        return mLocalTrustManager.getAcceptedIssuers();
    }
}
