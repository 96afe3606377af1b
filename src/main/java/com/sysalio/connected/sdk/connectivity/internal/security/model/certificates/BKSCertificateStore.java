/*
 * Keeps a BKS KeyStore in memory that is loaded from and written back to a StorePersistence, using
 * one password both for the store and for private key entries. Construction loads the persisted
 * store, or an empty one if none exists or if loading fails with an IOException and the persisted
 * copy can be deleted, and then writes it straight back. Every public method except the
 * constructor synchronizes on one lock, and each change rewrites the whole keystore through a new
 * output stream. If no BKS provider is available the keystore field stays null and the accessors
 * report that with their own exception types.
 */
package com.sysalio.connected.sdk.connectivity.internal.security.model.certificates;

import androidx.annotation.VisibleForTesting;

import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.CertificateStore;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.StorePersistence;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotDeleteCertificateException;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotGetCertificateException;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotStoreCertificateException;

import logging.Logger2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * Access to a BKS persisted certificate store.
 */
public class BKSCertificateStore implements CertificateStore {

    /**
     * Supplies the streams the keystore is read from and written to, and deletes the persisted
     * copy.
     */
    private final StorePersistence mPersistence;
    /**
     * Used as the keystore integrity password and, in storeCertificate, as the protection password
     * for private key entries.
     */
    private final String mDeviceKeyStorePassword;
    /**
     * Null when KeyStore.getInstance("BKS") fails; it is replaced when deleteAllCertificates
     * reruns initKeystore.
     */
    private KeyStore mKeyStore;

    /**
     * Guards mKeyStore and the writes to persistence, so a read never sees a store that is halfway
     * through a reset.
     */
    private final Object mLock = new Object();

    public BKSCertificateStore(StorePersistence persistence, String deviceKeyStorePassword) {
        mPersistence = persistence;
        mDeviceKeyStorePassword = deviceKeyStorePassword;
        // Failures here are only logged, so the object can exist with a null keystore or, if the
        // corrupt copy could not be deleted, an unloaded one whose methods throw
        // KeyStoreException.
        initKeystore();
    }

    private void initKeystore() {
        try {
            // getInstance throws KeyStoreException when no provider supports the requested type.
            mKeyStore = KeyStore.getInstance("BKS");
        } catch (KeyStoreException e) {
            Logger2.e(e);
            mKeyStore = null;
        }

        if (mKeyStore != null) {
            OutputStream outputStream = null;
            try {
                initBKSStore();
                outputStream = mPersistence.getOutputStream();
                if (outputStream != null) {
                    // Writing the loaded or fresh store straight back means the persisted file
                    // exists after construction.
                    mKeyStore.store(outputStream, mDeviceKeyStorePassword.toCharArray());
                    outputStream.close();
                }
            } catch (EOFException e) {
                /**
                 * Well this is the case when keystore is messed up.
                 */
                Logger2.i(e, "Keystore is still corrupted and can't be deleted");
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
                // Other failures are logged, and mKeyStore keeps whatever state the load left it
                // in.
                Logger2.h(e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger2.g("Keystore is null");
        }
    }

    private void initBKSStore()
            throws CertificateException, NoSuchAlgorithmException, IOException {
        // Null means there is no persisted store yet; the file-based persistence returns null when
        // the file is missing.
        InputStream inputStream = mPersistence.getInputStream();
        if (inputStream == null) {
            initWithoutExistingStore();
        } else {
            try {
                initWithExistingStore(inputStream);
                inputStream.close();
                // The return skips the delete-and-recreate path below, which is reached only after
                // an IOException.
                return;
            } catch (IOException e) {
                inputStream.close();
                // KeyStore.load reports a wrong password or corrupt data as an IOException, so
                // this case falls through to deleting the persisted copy and starting empty.
                Logger2.i(e, "Keystore is corrupted or password changed. Going to delete it and try to reload");
            } catch (Exception e) {
                inputStream.close();
                // Precise rethrow lets only the checked types declared by this method escape,
                // after the stream is closed.
                throw e;
            }
            // If the delete fails, the keystore stays unloaded and later calls on it throw
            // KeyStoreException.
            if (mPersistence.deleteStore()) {
                initWithoutExistingStore();
            } else {
                Logger2.g("Could not delete KeyStore");
            }
        }
    }

    private void initWithExistingStore(InputStream inputStream)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        mKeyStore.load(inputStream, mDeviceKeyStorePassword.toCharArray());
    }

    private void initWithoutExistingStore()
            throws CertificateException, NoSuchAlgorithmException, IOException {
        // A null stream creates a new empty keystore.
        mKeyStore.load(null, null);
    }

    @Override
    public void deleteAllCertificates()
            throws CannotDeleteCertificateException {
        // The persisted file is deleted first and initKeystore then runs again; with no input
        // stream it loads an empty store and writes it back, and the lock keeps other calls from
        // seeing the store in between.
        synchronized (mLock) {
            //Delete the store on persistence
            if (!mPersistence.deleteStore()) {
                // The in-memory keystore is left as it was when the delete fails.
                throw new CannotDeleteCertificateException("Unable to delete the persisted keystore");
            }

            //Reset/reInit keystore
            initKeystore();
        }
    }

    @Override
    public void deleteCertificate(String id)
            throws CannotDeleteCertificateException {
        // hasCertificate takes mLock again, which is allowed because monitors are reentrant. A
        // null keystore comes back as CannotDeleteCertificateException, and an unknown alias is a
        // no-op. After a removal the whole keystore is written to persistence again.
        synchronized (mLock) {
            OutputStream outputStream = null;
            try {
                if (hasCertificate(id)) {
                    mKeyStore.deleteEntry(id);
                    outputStream = mPersistence.getOutputStream();
                    if (outputStream != null) {
                        // A null output stream means the removal exists only in memory.
                        mKeyStore.store(outputStream, mDeviceKeyStorePassword.toCharArray());
                    }
                }
            } catch (KeyStoreException | IOException | CertificateException |
                     NoSuchAlgorithmException e) {
                throw new CannotDeleteCertificateException(e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // A failed close is only logged, and the removal stays in place.
                        Logger2.r(e);
                    }
                }
            }
        }
    }

    @Override
    public Certificate getCertificate(String deviceId)
            throws CannotGetCertificateException {
        synchronized (mLock) {
            if (mKeyStore == null) {
                throw new CannotGetCertificateException("Keystore is null");
            }
            try {
                // KeyStore.getCertificate returns null for an unknown alias, and for a key entry
                // it returns the first certificate of its chain.
                return mKeyStore.getCertificate(deviceId);
            } catch (KeyStoreException e) {
                throw new CannotGetCertificateException(e);
            }
        }
    }

    /**
     * Returns the live instance rather than a copy; the lock covers only the read of the field.
     */
    @VisibleForTesting
    public KeyStore getKeyStore() {
        synchronized (mLock) {
            return mKeyStore;
        }
    }

    @Override
    public boolean hasCertificate(String alias) throws KeyStoreException {
        synchronized (mLock) {
            if (mKeyStore == null) {
                throw new KeyStoreException("Keystore is null");
            }
            return mKeyStore.containsAlias(alias);
        }
    }

    @Override
    public void storeCertificate(String vehicleName, Certificate certificate, PrivateKey privateKey)
            throws CannotStoreCertificateException {
        synchronized (mLock) {
            if (mKeyStore == null) {
                throw new CannotStoreCertificateException("Keystore is null");
            }
            // Opened before the entry is added, so the failure paths below must close it.
            OutputStream outputStream = mPersistence.getOutputStream();
            // With a private key the entry becomes a key entry whose chain holds just this
            // certificate; without one it becomes a trusted certificate entry.
            if (privateKey != null) {
                try {
                    mKeyStore.setKeyEntry(vehicleName, privateKey,
                            mDeviceKeyStorePassword.toCharArray(), new Certificate[]{certificate});
                } catch (KeyStoreException e) {
                    try {
                        outputStream.close();
                    } catch (IOException exIn) {
                        Logger2.r(exIn);
                    }
                    throw new CannotStoreCertificateException(e);
                }
            } else {
                try {
                    // Trusted certificate entries carry no password, hence the null protection
                    // parameter.
                    mKeyStore.setEntry(vehicleName,
                            new KeyStore.TrustedCertificateEntry(certificate), null);
                } catch (KeyStoreException e) {
                    throw new CannotStoreCertificateException(e);
                }
            }
            try {
                // The whole keystore is rewritten, so the persisted copy holds every entry and not
                // only the new one.
                mKeyStore.store(outputStream, mDeviceKeyStorePassword.toCharArray());
            } catch (KeyStoreException | IOException | CertificateException |
                     NoSuchAlgorithmException e) {
                throw new CannotStoreCertificateException(e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Logger2.r(e);
                    }
                }
            }
        }
    }
}
