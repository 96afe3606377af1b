/*
 * Forwards pairing requests to the remote etch pairing server, with one method per operation. A
 * RuntimeException from the server goes to handleRuntimeException, which is inherited from
 * EtchServiceConnection. When that handler returns instead of throwing, methods with a result
 * return null. Before that handling, initPairing checks the failure message for the etch
 * not-implemented marker and throws EtchMethodNotImplementedException instead.
 */
package com.sysalio.connected.sdk.internal.remoting.pairing;

import com.sysalio.cegateway.security.RemotePairingServiceServer;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.EtchServiceConnection;
import com.sysalio.connected.sdk.remoting.EtchMethodNotImplementedException;

import java.util.Map;

public class EtchPairingInternal  extends EtchServiceConnection implements PairingInternal {

    /**
     * The same server passed to the superclass, kept with its pairing type so the pairing
     * operations can be called directly.
     */
    private RemotePairingServiceServer mEtchServer;

    /**
     * Constructs a pairing server internal implementation.
     *
     * @param connectionStateNotifier the connection state notifier to listen on.
     * @param etchServer              the server instance
     * @param timeoutInMilliSeconds   the timeout of sent messages
     */
    public EtchPairingInternal(final ConnectionStateNotifier connectionStateNotifier, RemotePairingServiceServer etchServer, final int timeoutInMilliSeconds) {
        super(connectionStateNotifier, etchServer, timeoutInMilliSeconds);
        mEtchServer = etchServer;
    }

    @Override
    public void abortPairing(String applicationID) {
        try {
            mEtchServer.abortPairing(applicationID);
        } catch (RuntimeException exception) {
            handleRuntimeException(exception);
        }
    }

    @Override
    public Map<?, ?> getSystemInformation() {
        try {
            return mEtchServer.getSystemInformation();
        } catch (RuntimeException exception) {
            handleRuntimeException(exception);
        }
        // Reached only when handleRuntimeException returns after a failure, so null means a
        // handled error, not an empty result.
        return null;
    }

    @Override
    public String initJwtPairing(String applicationId, byte[] sdkJWT, byte[] certificate) {
        try {
            // The application id, JWT bytes and certificate bytes are forwarded unchanged, and the
            // server's string reply is returned as is.
            return mEtchServer.initJwtPairing(applicationId, sdkJWT, certificate);
        } catch (RuntimeException exception) {
            handleRuntimeException(exception);
        }
        return null;

    }

    @Override
    public String initPairing(String applicationId, String SdkHash, byte[] UNUSED) throws EtchMethodNotImplementedException {
        try {
            return mEtchServer.initPairing(applicationId, SdkHash, UNUSED);
        } catch (RuntimeException runtimeException) {
            // The match is against the whole message, including its "java.lang.RuntimeException: "
            // prefix, so "ETCH_EUNIMPL" on its own or a null message does not match and falls
            // through to handleRuntimeException.
            if("java.lang.RuntimeException: ETCH_EUNIMPL".equals(runtimeException.getMessage())) {
                throw new EtchMethodNotImplementedException();
            }
            handleRuntimeException(runtimeException);
        }
        // Reached only when a non-matching runtime failure was handled without rethrowing.
        return null;
    }
}
