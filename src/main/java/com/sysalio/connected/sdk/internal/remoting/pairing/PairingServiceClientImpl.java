/*
 * Receives pairing callbacks from the remote pairing service and relays each one to every listener
 * held by the shared CallbackNotifier. Abort reasons are translated from the service's enum to the
 * SDK's PairingCancellationReason by matching constant names.
 */
package com.sysalio.connected.sdk.internal.remoting.pairing;

import logging.Logger2;

import com.sysalio.cegateway.security.PairingService;
import com.sysalio.cegateway.security.PairingServiceClient;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.AbstractEtchObjSession;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;
import com.sysalio.connected.sdk.remoting.pairing.PairingListener;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;

public class PairingServiceClientImpl extends AbstractEtchObjSession implements PairingServiceClient {

    private final CallbackNotifier<PairingListener> mCallback;

    public PairingServiceClientImpl(CallbackNotifier<PairingListener> callback, int cookie, ConnectionStateNotifier connectionStateNotifier) {
        super(connectionStateNotifier, cookie);
        this.mCallback = callback;
    }

    @Override
    public void onUserConsentChanged() {
        Logger2.logDebug("onUserConsentChanged()");
        mCallback.notifyListeners(
                PairingListener::onUserConsentChanged);
    }

    @Override
    public void pairingComplete(String requestUuid, byte[] bytes) {
        Logger2.logDebug("pairingComplete(%s)", bytes);
        mCallback.notifyListeners(
                pairingListener -> pairingListener.onCompleted(requestUuid, bytes)
        );
    }

    @Override
    public void pairingAborted(String requestUuid, PairingService.PairingAbortReason pairingAbortReason) {
        // The translation uses valueOf on the constant's name. Each PairingAbortReason therefore
        // needs a PairingCancellationReason with the same name; otherwise valueOf throws
        // IllegalArgumentException and no listener is told.
        pairingAborted(requestUuid, PairingCancellationReason.valueOf(pairingAbortReason.toString()));
    }

    private void pairingAborted(String requestUuid, PairingCancellationReason reason) {
        Logger2.logDebug("pairingAborted(%s,%s)", requestUuid, reason);
        // Listeners receive the reason first and the request id second, the reverse of this
        // method's parameter order.
        mCallback.notifyListeners(
                pairingListener -> pairingListener.onAborted(reason, requestUuid)
        );
    }
}
