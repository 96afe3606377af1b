package com.sysalio.connected.sdk.internal.util;

import logging.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class KeystoreUtil {

    private KeystoreUtil() {};

    /**
     * Function which creates a new Keystore with the given type according to the given entry. The
     * entry is not directly assigned to the keystore, but a password protected entry is created
     * from the given password and entry.
     *
     * @param pkEntry - the entry to be added
     * @param keyPassword - the password to secure the entry
     * @param keyStoreType - the required keystore type
     * @param entryKeyAlias - the alias to be used for naming the entry
     * @return the created {@link KeyStore}, or null if the keystore type is not available
     */
    public static KeyStore createKeystoreWithSingleEntry(KeyStore.Entry pkEntry, String keyPassword,
            String keyStoreType, String entryKeyAlias) {

        // the password is masked so it does not end up in the log
        Logger.trace("createKeystoreWithSingleEntry(%s,%s,%s)", pkEntry, "***", keyStoreType);
        // Stays null only if getInstance fails. If load or setEntry fails afterwards, the keystore
        // without the entry is still returned.
        KeyStore result = null;
        try {
            result = KeyStore.getInstance(keyStoreType);
            // Loading from a null stream creates an empty store. A keystore must be loaded before
            // setEntry accepts entries.
            result.load(null, keyPassword.toCharArray());
            // The store password also protects the entry, so reading it back needs that same
            // password.
            result.setEntry(entryKeyAlias, pkEntry,
                    new KeyStore.PasswordProtection(keyPassword.toCharArray()));
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException
                | IOException e) {
            Logger.error(e);
        }
        Logger.trace("createKeystoreWithSingleEntry() -> %s", result);
        return result;
    }

    /**
     * Function to read a single entry from a given keystore with the given password
     *
     * @param keyAlias - alias of the required entry
     * @param keyStore - the complete keystore
     * @param keyStorePassword - the password used to protect the required entry
     * @return the found keystore entry from which certicate and private key can be derived, or null
     *         if entry could not be found or entry could not be unprotected with given password
     */
    public static KeyStore.Entry getEntryFromKeystore(String keyAlias, KeyStore keyStore,
            String keyStorePassword) {
        // the password is masked so it does not end up in the log
        Logger.trace("getEntryFromKeystore(%s,%s,%s)", keyAlias, keyStore, "***");
        // An absent alias makes getEntry return null. A wrong password is caught and also gives
        // null. A null password throws NullPointerException, which is not caught.
        KeyStore.Entry result = null;
        try {
            result = keyStore.getEntry(keyAlias,
                    new KeyStore.PasswordProtection(keyStorePassword.toCharArray()));
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException e) {
            Logger.error(e);
        }
        Logger.trace("getEntryFromKeystore() -> %s", result);
        return result;

    }
}
