/*
 * Starts pairing with the remote pairing server through the base adapter's remote server object
 * and forwards listener registration to a shared callback notifier. The no-argument pair() sends
 * the configuration's application id, a hex digest of the installation id plus ACL bytes, and the
 * ACL bytes themselves. The token overload forwards its token, hash and hmac unchanged. Both block
 * on the future returned by EtchCallHelper until the remote call completes.
 */
package com.sysalio.connected.sdk.internal.remoting.pairing;

import android.content.Context;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper;
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider;
import com.sysalio.connected.sdk.internal.remoting.BaseAdapter;
import com.sysalio.connected.sdk.internal.remoting.security.exceptions.PersistSessionException;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.remoting.EtchMethodNotImplementedException;
import com.sysalio.connected.sdk.remoting.pairing.PairingAdapter;
import com.sysalio.connected.sdk.remoting.pairing.PairingListener;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

public class PairingAdapterImpl extends BaseAdapter<PairingInternal> implements PairingAdapter {

    private CallbackNotifier<PairingListener> mCallback;
    private final PairingConfiguration mConfiguration;
    private Context mContext;

    public PairingAdapterImpl(PairingInternal remoteServer, PairingConfiguration configuration,
            CallbackNotifier<PairingListener> callback, Context context) {
        super(remoteServer);
        this.mConfiguration = configuration;
        this.mCallback = callback;
        this.mContext = context;
    }

    /**
     * Each byte becomes exactly two lowercase hex digits: 0x0A gives "a" from toHexString, which
     * is padded to "0a". Masking with 0xff keeps a negative byte such as -1 from sign-extending,
     * so it yields "ff" rather than "ffffffff".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();

        for (byte aByte : bytes) {
            String hex = Integer.toHexString(0xff & aByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    /**
     * The digest is fed the installation id as UTF-8 first, then the raw ACL bytes. Reordering
     * these updates changes the resulting hash.
     */
    private String generateHash(String algo) throws NoSuchAlgorithmException {
        final MessageDigest messageDigest = MessageDigest.getInstance(algo);
        final String installationId = InstallationProvider.Companion.createInstance().createInstallation().id(mContext);
        messageDigest.update(installationId.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(mConfiguration.getACL());

        final byte[] bytes = messageDigest.digest();

        return bytesToHex(bytes);
    }

    /**
     * Tries SHA-1 first, then MD5. If neither algorithm is available, it returns the raw
     * installation id instead of a digest, so the value sent is not always a hex hash.
     */
    private String getHash() {
        try {
            return generateHash("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Logger2.logWarning(e, "SHA-1 algorithm doesn\'t work, fallback to MD5");
        }

        try {
            return generateHash("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger2.logFailure(e, "MD5 algorithm doesn\'t work either, fallback to installation id");
            return InstallationProvider.Companion.createInstance().createInstallation().id(mContext);
        }
    }

    @Override
    public void pair() throws EtchMethodNotImplementedException {
        try {
            // The get() call blocks the calling thread until the remote initPairing call finishes
            // or fails.
            EtchCallHelper.executeEtchCall(() -> mRemoteServer.initPairing(mConfiguration.getApplicationId(), getHash(), mConfiguration.getACL())).get();
        } catch (InterruptedException | ExecutionException e) {
            // Only an EtchMethodNotImplementedException wrapped as the cause reaches the caller.
            // Every other failure, including interruption, is just logged, and the method returns
            // normally.
            final Throwable cause = e.getCause();

            if (cause != null && cause instanceof EtchMethodNotImplementedException) {
                throw (EtchMethodNotImplementedException) e.getCause();
            }

            Logger2.logException(e);
        }
    }

    @Override
    public void pair(final String token, final byte[] hash, final byte[] hmac) throws PersistSessionException {
        try {
            // Any failure of the remote call, including interruption, is logged rather than
            // thrown, so the caller gets a normal return.
            EtchCallHelper.executeEtchCall(() -> mRemoteServer.initJwtPairing(token, hash, hmac)).get();
        } catch (InterruptedException | ExecutionException e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void registerListener(PairingListener listener) {
        // When no notifier was supplied, registration and unregistration are silently ignored.
        if (null != mCallback) {
            mCallback.register(listener);
        }
    }

    @Override
    public void unregisterListener(PairingListener listener) {
        if (null != mCallback) {
            mCallback.unregister(listener);
        }
    }
}
