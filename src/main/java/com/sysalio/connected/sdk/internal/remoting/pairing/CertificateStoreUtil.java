package com.sysalio.connected.sdk.internal.remoting.pairing;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.CertificateStore;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotGetCertificateException;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotStoreCertificateException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

/**
 * Helper class to create and retrieve a certificate store based on a received certificate.
 * This class is meant to be used together with the CertificateStore class.
 */
public class CertificateStoreUtil {

    /**
     * Generate a certificate from a given byte array.
     *
     * @param certificateBytes raw certificate
     * @return the first Certificate contained in the byte array
     * @throws CertificateException Generic exception related to the certificate.
     */
    private static Certificate generateCertificate(byte[] certificateBytes) throws CertificateException {
        // The factory is created outside the try, so a failure to get it propagates as its own
        // CertificateException without the error log below.
        CertificateFactory factory;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(certificateBytes);

        Certificate certificate;
        factory = CertificateFactory.getInstance("X.509");
        try {
            // The input may hold several certificates, but only the first is kept.
            Collection<? extends Certificate> certificates = factory.generateCertificates(inputStream);
            if (certificates.isEmpty()) {
                // This is thrown inside the try, so the catch below turns it into a
                // CertificateException. Empty input therefore reaches the caller the same way as
                // unparseable input.
                throw new CannotGetCertificateException(String.format("No certificate present in provided bytestream sha256: [%s]", HashUtil.getSha256(certificateBytes)));
            } else {
                // The collection cannot be indexed, so it is copied to a list to take its first
                // element in iteration order.
                List<? extends Certificate> certificateArray = new ArrayList<>(certificates);
                certificate = certificateArray.get(0);
            }

        } catch (Exception ex) {
            Logger2.logError("Unable to generate certificate object from bytestream with sha256 [%s]", HashUtil.getSha256(certificateBytes));
            throw new CertificateException(ex.getMessage(), ex.getCause());
        }

        return certificate;
    }

    /**
     * return the alias contained in a keystore.
     * This method only work if a single alias is being used in the KeyStore
     *
     * @param keystore given keystore
     * @return the alias that is being used in the keystore.
     */
    private static String getAliasFromHeadUnitKeystore(KeyStore keystore) throws KeyStoreException {
        // A null keystore yields a null alias rather than an exception.
        String alias = null;

        if (keystore != null) {
            Enumeration<String> keyStoreAliases = keystore.aliases();
            if (keyStoreAliases != null) {
                // The keystore must hold at least one alias. On an empty enumeration, nextElement
                // throws NoSuchElementException.
                alias = keyStoreAliases.nextElement();
                // More than one alias is rejected, so that the certificate and the private key are
                // both read from the same single entry.
                if (keyStoreAliases.hasMoreElements()) {
                    throw new KeyStoreException("The given keystore contains more than one alias");
                }
            }
        }
        return alias;
    }

    /**
     * Extract the Certificate from a received keyStore.
     * This method only work if a single alias is being used in the KeyStore
     *
     * @param keyStore from received from the headUnit
     * @return the Certificate contained in the KeyStore
     * @throws KeyStoreException          if the KeyStore does not contain the alias or cannot be read
     * @throws UnrecoverableKeyException  if the certificate cannot be retrieved from the KeyStore
     * @throws NoSuchAlgorithmException   if a required algorithm is not available
     */
    private static Certificate getCertificateFromKeystore(KeyStore keyStore) throws KeyStoreException,
                                                                                    UnrecoverableKeyException, NoSuchAlgorithmException {
        // A null keystore returns a null certificate.
        Certificate certificate = null;
        if ( keyStore != null ) {
            String alias = getAliasFromHeadUnitKeystore(keyStore);
            // This rechecks the alias returned by the helper. A null or absent alias is reported
            // as a KeyStoreException.
            if (keyStore.containsAlias(alias)) {
                certificate = keyStore.getCertificate(alias);
            } else {
                throw new KeyStoreException("Could not retrieve the certificate from the HU keystore");
            }
        }
        return certificate;
    }

    /**
     * Extract the Private key from a received keystore
     * This method only work if a single alias is being used in the KeyStore
     *
     * @param keyStore Keystore received from the head unit
     * @param password Password from received from the head unit
     * @return the PrivateKey contained in the KeyStore
     * @throws KeyStoreException if the KeyStore does not contain the alias or cannot be read
     * @throws UnrecoverableKeyException if the key cannot be recovered from the KeyStore
     * @throws NoSuchAlgorithmException if a required algorithm is not available
     */
    private static PrivateKey getPrivateKeyFromKeystore(KeyStore keyStore, char[] password)
            throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException {
        // A null keystore or a null password returns a null key rather than throwing.
        PrivateKey privateKey = null;
        if (keyStore != null && password != null) {
            String alias = getAliasFromHeadUnitKeystore(keyStore);
            if (keyStore.containsAlias(alias)) {
                // The entry must hold a private key, or this cast fails with ClassCastException.
                // The password must be the one the entry was protected with.
                privateKey = (PrivateKey) keyStore.getKey(alias, password);
            } else {
                throw new KeyStoreException("Could not retrieve the PrivateKey from the HU keystore");
            }
            try {
                keyStore.getEntry(alias, null);
            } catch (UnrecoverableEntryException e) {
                e.printStackTrace();
            }
        }
        return privateKey;
    }

    /**
     * Create a KeyStore from a byte array and its password.
     * @param keyStoreBytes array containing the raw keyStore
     * @param password associated with the keyStore
     * @return The keystore present in the byte array
     * @throws CertificateException generic exception related to the certificate
     * @throws NoSuchAlgorithmException if a cryptographic algorithm is not available
     * @throws IOException if an I/O error occurs while reading the byte array.
     * @throws KeyStoreException   generic exception related to the keystore
     */
    private static KeyStore loadKeystore(byte[] keyStoreBytes, char[] password) throws CertificateException, NoSuchAlgorithmException,
                                                                                        IOException, KeyStoreException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(keyStoreBytes);
        // The bytes must be PKCS#12. A wrong password makes load fail with an IOException.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(inputStream, password);
        return keyStore;
    }

    /**
     * Retrieve the ACL corresponding to the last connection with the device with the given bap address.
     *
     * @param certificateStore        CertificateStore to check
     * @param bapAddress identifierSystem of the device
     * @return byte array containing the raw certificate
     * @throws CannotStoreCertificateException is thrown when the ACL could not be retrieved from the KeyStore
     */
    public byte[] getLastConnectedAcl(CertificateStore certificateStore, String bapAddress) throws CannotStoreCertificateException {
        byte[] aclEncoded;
        try {
            // A device with no stored certificate gets null here, not an exception.
            if (certificateStore.hasCertificate(bapAddress)) {
                // This returns the encoded form, so callers can compare it byte for byte.
                aclEncoded = certificateStore.getCertificate(bapAddress).getEncoded();
            } else {
                aclEncoded = null;
            }
        } catch (KeyStoreException | CertificateEncodingException | CannotGetCertificateException e) {
            throw new CannotStoreCertificateException("could not retrieve acl from Keystore", e);
        }
        return aclEncoded;
    }

    /**
     * Check if the certificate of the application has changed between two connection
     *
     * @param pairingConfiguration current pairing configuration
     * @param bapAddress identifierSystem of the device
     * @return true if the acl have not changed between two connection, false otherwise
     * @throws CannotStoreCertificateException if the certificate could not be retrieved from the KeyStore
     */
    public Boolean isAclTheSame(PairingConfiguration pairingConfiguration, String bapAddress)
            throws CannotStoreCertificateException, CertificateException {
        // Only the first certificate in the current ACL takes part in the comparison.
        Certificate currentAcl = generateCertificate(pairingConfiguration.getACL());
        byte[] lastCertificateEncoded = getLastConnectedAcl(pairingConfiguration.getAclCertificateStore(), bapAddress);
        // When nothing has been stored yet for the address, lastCertificateEncoded is null and the
        // result is false. The first connection therefore never counts as unchanged.
        return Arrays.equals(lastCertificateEncoded, currentAcl.getEncoded());
    }

    /**
     * Extract the HU Certificate and Private key and store them in the keystore.
     *
     * @param certificateStore CertificateStore to store data
     * @param bapAddress       the device that is connected
     * @param hUKeystoreBytes  byte[] containing the raw keystore coming from HU
     * @param hUKeystorePwd    PWD associated with the HU KeyStore
     * @throws CannotStoreCertificateException that is thrown when the KeyStore could not be stored in the KeyStore
     */
    public void saveHUKeystoreInCertificateStore(CertificateStore certificateStore, String bapAddress,
                                                 byte[] hUKeystoreBytes, char[] hUKeystorePwd) throws CannotStoreCertificateException {
        KeyStore keyStore;
        try {
            // Load failures and extraction failures are wrapped separately, so the message shows
            // which stage failed.
            keyStore = loadKeystore(hUKeystoreBytes, hUKeystorePwd);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            throw new CannotStoreCertificateException("could not load the KeyStore received from the HeadUnit", e);
        }

        try {
            // The certificate and the private key come from the same single alias. The arguments
            // are evaluated left to right, so the certificate is extracted first.
            certificateStore.storeCertificate(bapAddress, getCertificateFromKeystore(keyStore), getPrivateKeyFromKeystore(keyStore, hUKeystorePwd));
        } catch (UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
            throw new CannotStoreCertificateException("could not store the Keystore received from the HU", e);
        }
    }

    /**
     * Save the last used ACL in the certificate store.
     *
     * @param certificateStore CertificateStore to store data
     * @param bapAddress       the device that is connected
     * @param certificate      Define the acl certificate that will be stored.
     * @throws CannotStoreCertificateException that is thrown when the KeyStore could not be stored in the KeyStore
     */
    public void saveLastUsedAclInKeystore(CertificateStore certificateStore, String bapAddress, byte[] certificate) throws CannotStoreCertificateException {
        // Null or empty input is logged and skipped instead of raising an error, and any earlier
        // stored value is left in place.
        if (certificate != null && certificate.length != 0) {
            try {
                // Only the certificate is stored, with no private key, and it is the first
                // certificate parsed from the bytes.
                certificateStore.storeCertificate(bapAddress, generateCertificate(certificate), null);
            } catch (CertificateException e) {
                throw new CannotStoreCertificateException("Could not save certificate inside keystore", e);
            }
        } else {
            Logger2.logDebug("Trying to save an empty or null ACL. Ignoring");
        }
    }
}
