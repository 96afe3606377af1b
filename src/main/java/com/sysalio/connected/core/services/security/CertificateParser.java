/*
 * Turns Android package Signature objects into certificates and classifies them. createCertificate
 * wraps a signature in a Certificate. The private helpers work on X509Certificate objects parsed
 * from signature bytes. getCommonName extracts the subject CN, which isFeatureCertificate uses for
 * its a4a_app_ check before it also requires the SAS extension to carry a matching make and the
 * APP certificate type. isRootCertificate treats a certificate that verifies with its own public
 * key as a root.
 */
package com.sysalio.connected.core.services.security;

import android.content.pm.Signature;
import android.util.Log;

import com.sysalio.connected.car.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.x500.X500Principal;

/**
 * Parses feature certificates
 */
public class CertificateParser {

    private static final String TAG = "CertificateParser";

    private static final Logger sLogger = Logger.getLogger("connected.library.sas");

    /**
     * OID of the security assertion service (SAS) authorization extension.
     * <p/>
     * The value of the extension is encoded as a string of fields separated
     * with "&", e.g. "field1=fieldvalue&field2=fieldvalue2"
     */
    private static final String OIDv2 = "1.3.6.1.4.1.513.59.4.2";

    /**
     * tag to define the make
     */
    private static final String MAKE = "make";
    private static final String SAS_CERTIFICATE_TYPE = "SAS.CertificateType";
    private static final String SAS_CERTIFICATE_TYPE_APP = "APP";

    private static final String A4A_APP_CN_PREFIX = "a4a_app_";

    /**
     * Creates an Certificate Object from a given signature of the feature cert.
     *
     * @param featureCert            signature of the feature Cert
     * @param featureApplicationName name of the application
     * @param make                   make of the car
     * @return Certificate object
     */
    public static Certificate createCertificate(final Signature featureCert,
            final String featureApplicationName, final String make) throws CertificateException {
        // Only the signature reaches the Certificate constructor, so the application name and make
        // do not change the result.
        return new Certificate(featureCert);
    }

    /**
     * returns the commonname from the X500Principal
     *
     * @return CN, or an empty string if there is none
     */
    private static String getCommonName(final X500Principal principal) {
        // getName returns the RFC 2253 form, e.g. "CN=a4a_app_nav,O=Org". Splitting at commas and
        // then at "=" yields "a4a_app_nav", the value of the first CN part.
        StringTokenizer dquoteTokenizer = new StringTokenizer(principal.getName(), ",");
        String nameBlock = "";
        while (dquoteTokenizer.hasMoreTokens()) {
            nameBlock = dquoteTokenizer.nextToken();
            nameBlock.toLowerCase();
            StringTokenizer nameValueTokenizer = new StringTokenizer(nameBlock, "=");
            String name = nameValueTokenizer.nextToken();
            // A part with nothing after "=" makes nextToken throw NoSuchElementException.
            String value = nameValueTokenizer.nextToken();
            if (name.equalsIgnoreCase("CN")) {
                return value;
            }
        }
        return "";
    }

    /**
     * Checks if the certificate is a feature certificate
     */
    private static boolean isFeatureCertificate(final X509Certificate x509Certificate,
            final String applicationName,
            final String make) {
        sLogger.d("checking if Cert is feature certificate for %s", applicationName);

        // Both the CN and the prefix are lowercased, so matching ignores case: CN "A4A_APP_Nav_1"
        // with applicationName "nav" contains "a4a_app_nav".
        String cn = getCommonName((X500Principal) x509Certificate.getSubjectDN()).toLowerCase();
        String prefix = (A4A_APP_CN_PREFIX.toLowerCase() + applicationName.toLowerCase());
        if (!cn.contains(prefix)) {
            sLogger.d("subject does not contain application name%s", applicationName);
            // A CN without the application-specific prefix still passes if it contains the generic
            // a4a_app_ prefix. It fails at this step only when both are missing.
            if (!cn.contains(A4A_APP_CN_PREFIX.toLowerCase())) {
                sLogger.d("subject does not contain %s", A4A_APP_CN_PREFIX.toLowerCase());
                return false;
            }
        }

        Set<String> nonCriticalExtensionOIDs = x509Certificate.getNonCriticalExtensionOIDs();
        String authIdValue;
        boolean foundMake = false;
        boolean foundCertType = false;
        String appType = "";

        // A certificate with no non-critical extensions, or without the OIDv2 extension, leaves
        // both flags false and is rejected.
        if (nonCriticalExtensionOIDs != null) {
            Iterator<String> iterator = nonCriticalExtensionOIDs.iterator();

            while (iterator.hasNext()) {
                String next = iterator.next();
                if (next.equals(OIDv2)) {
                    byte[] extensionValue = x509Certificate.getExtensionValue(next);
                    // The raw extension bytes are decoded with the platform default charset, and
                    // the first four characters are dropped before the fields are split at "&".
                    authIdValue = new String(extensionValue).substring(4);

                    StringTokenizer dquoteTokenizer = new StringTokenizer(authIdValue, "&");
                    while (dquoteTokenizer.hasMoreTokens()) {
                        String nameValueTripel = dquoteTokenizer.nextToken();
                        StringTokenizer nameValueTokenizer = new StringTokenizer(nameValueTripel, "=");
                        String inTokenName = nameValueTokenizer.nextToken();
                        // A field with no value after "=" makes nextToken throw
                        // NoSuchElementException.
                        String value = nameValueTokenizer.nextToken();
                        // Field names are compared case-sensitively and the make value
                        // case-insensitively, so "make=Abc" matches make "abc".
                        if (inTokenName.equals(MAKE)) {
                            if (value.equalsIgnoreCase(make)) {
                                foundMake = true;
                                Log.v(TAG, "make " + make + " found");
                            }
                        }

                        if (inTokenName.equals(SAS_CERTIFICATE_TYPE)) {
                            appType = value;
                            // The type value must be exactly "APP", with case significant.
                            if (appType.equals(SAS_CERTIFICATE_TYPE_APP)) {
                                foundCertType = true;
                                Log.v(TAG, SAS_CERTIFICATE_TYPE + " " + SAS_CERTIFICATE_TYPE_APP
                                        + " found");
                            }
                        }
                    }
                }
            }
        }
        // Both fields must appear, in any order, e.g. "SAS.CertificateType=APP&make=x" with make
        // "X" returns true.
        if (foundMake == true && foundCertType == true) {
            Log.v(TAG, "Feature App Certificate found");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if the signature is a root Certificate
     *
     * @return true if this is a root certificate
     */
    private static boolean isRootCertificate(final X509Certificate x509Certificate) {
        PublicKey pk = x509Certificate.getPublicKey();
        // Verifying with the certificate's own public key succeeds only for a self-signed
        // certificate. Any verification failure is swallowed and yields false.
        try {
            // is ROOT CA?
            x509Certificate.verify(pk);
            return true;
        } catch (InvalidKeyException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchProviderException e) {
        } catch (SignatureException e) {
        } catch (CertificateException e) {
        }
        return false;
    }

    /**
     * generates an X509 certificate from a signature
     *
     * @return X509 certificate
     */
    private static X509Certificate toX509Certificate(final Signature signature)
            throws CertificateException {
        // The signature bytes are parsed as an encoded X.509 certificate, and bytes that cannot be
        // parsed throw CertificateException to the caller.
        CertificateFactory cf = CertificateFactory.getInstance("X509");
        InputStream in = new ByteArrayInputStream(signature.toByteArray());
        return (X509Certificate) cf.generateCertificate(in);
    }
}
